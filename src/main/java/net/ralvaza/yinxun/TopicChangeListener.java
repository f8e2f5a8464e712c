/*
 * Realm change callback that makes TopicFragment refresh its adapter's topics whenever its realm
 * changes.
 */
package net.ralvaza.yinxun;

import io.realm.RealmChangeListener;


class TopicChangeListener implements RealmChangeListener {

    final TopicFragment fragment;

    TopicChangeListener(TopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChange() {
        fragment.refresh();
    }
}
