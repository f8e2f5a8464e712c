/*
 * Realm model of an audio message, keyed by link, so copyToRealmOrUpdate with a link already
 * stored replaces that item instead of adding another. The string fields start as empty strings,
 * so a new item never returns null from its getters unless a setter stores null. copy builds a
 * plain object detached from Realm, which can be handed on after the realm closes.
 */
package net.ralvaza.yinxun.a;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** One audio message, stored under its link. timestamp is in seconds, duration in milliseconds. */
public class AudioItem extends RealmObject {
    private String id = "";
    @PrimaryKey
    private String link = "";
    private String title = "";
    private String description = "";
    private String detailLink = "";
    private long timestamp;
    /**
     * Milliseconds; for example, 65000 is 1 minute 5 seconds.
     */
    private int duration;
    /**
     * The downloaded file is named after this value plus .mp3, and AudioPlayerCallback checks that
     * name before it plays the file.
     */
    private String audioSha1 = "";
    /**
     * AudioListAdapter puts this value into the cover image address.
     */
    private String imageSha1 = "";

    /** An unmanaged copy of every field. */
    public static AudioItem copy(AudioItem a) {
        // Every field is copied, including link, so the copy still maps to the same stored record
        // if it is written back.
        AudioItem c = new AudioItem();
        c.id = a.id;
        c.link = a.link;
        c.title = a.title;
        c.description = a.description;
        c.detailLink = a.detailLink;
        c.timestamp = a.timestamp;
        c.duration = a.duration;
        c.audioSha1 = a.audioSha1;
        c.imageSha1 = a.imageSha1;
        return c;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDetailLink() {
        return detailLink;
    }

    public void setDetailLink(String detailLink) {
        this.detailLink = detailLink;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getAudioSha1() {
        return audioSha1;
    }

    public void setAudioSha1(String audioSha1) {
        this.audioSha1 = audioSha1;
    }

    public String getImageSha1() {
        return imageSha1;
    }

    public void setImageSha1(String imageSha1) {
        this.imageSha1 = imageSha1;
    }
}
