/*
 * Realm model keyed by id that holds the link of one topic's audio. ApiClient.fetchTopic builds
 * one from the server's latest topic, and both of its fields are required.
 */
package net.ralvaza.yinxun.a;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** A topic: its id (newest is highest) and the link of its audio item. */
public class TopicLink extends RealmObject {
    @PrimaryKey
    private long id;
    private String link = "";

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
