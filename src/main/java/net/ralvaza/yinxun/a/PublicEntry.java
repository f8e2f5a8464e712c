/*
 * Realm model keyed by id. AudioListAdapter sorts entries by id ascending and finds the AudioItem
 * whose link equals this link, so an entry can exist before its item is stored.
 */
package net.ralvaza.yinxun.a;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** One place in the public chart: its id gives the server's order, link names the audio item. */
public class PublicEntry extends RealmObject {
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
