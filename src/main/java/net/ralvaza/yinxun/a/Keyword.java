/*
 * Has the same shape as Hint: one record per link, so storing the same favourite again with
 * copyToRealmOrUpdate overwrites the record. getText and getLink return the same value.
 */
package net.ralvaza.yinxun.a;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** Marks an audio item as a favourite, by its link. */
public class Keyword extends RealmObject {
    @PrimaryKey
    private String link = "";

    public Keyword() {
    }

    public Keyword(AudioItem audio) {
        link = audio.getLink();
    }

    /** The marked item's link. */
    public String getText() {
        return link;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
