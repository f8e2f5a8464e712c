/*
 * Realm model whose only field, link, is also its primary key, so there is at most one Hint per
 * audio link. The empty constructor is the one Realm uses when it builds instances.
 */
package net.ralvaza.yinxun.a;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** Marks an audio item as one of the user's own recordings, by its link. */
public class Hint extends RealmObject {
    @PrimaryKey
    private String link = "";

    public Hint() {
    }

    public Hint(AudioItem audio) {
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
