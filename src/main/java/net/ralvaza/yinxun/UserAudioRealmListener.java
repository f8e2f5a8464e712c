/*
 * Forwards each Realm change notification to the fragment's refresh(), which re-queries the user's
 * audio list.
 */
package net.ralvaza.yinxun;

import io.realm.RealmChangeListener;

class UserAudioRealmListener implements RealmChangeListener {
    final UserAudioFragment fragment;

    UserAudioRealmListener(UserAudioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChange() {
        fragment.refresh();
    }
}
