/*
 * Realm model of a reply, keyed by its own id. It points at its topic through topicId and at its
 * audio through link. When ApiClient parses a reply, it fills topicId from the request if the
 * server leaves it out, and hot and publishTime default to 0.
 */
package net.ralvaza.yinxun.a;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** A reply to a topic: the link of its audio item, its hotness and its publish time. */
public class TopicComment extends RealmObject {
    @PrimaryKey
    private long id;
    private long topicId;
    private String link = "";
    private long hot;
    private long publishTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public long getHot() {
        return hot;
    }

    public void setHot(long hot) {
        this.hot = hot;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }
}
