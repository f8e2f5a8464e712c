/*
 * Forwards each Realm change notification to the fragment's refresh(), which redraws the web audio
 * list.
 */
package net.ralvaza.yinxun;

import io.realm.RealmChangeListener;

class WebAudioRealmListener implements RealmChangeListener {
    final WebAudioFragment fragment;

    WebAudioRealmListener(WebAudioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChange() {
        fragment.refresh();
    }
}
