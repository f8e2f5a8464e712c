/*
 * Realm change callback that makes FavouriteFragment reload its favourites whenever the realm it
 * is registered on changes.
 */
package net.ralvaza.yinxun;

import io.realm.RealmChangeListener;


class FavouriteChangeListener implements RealmChangeListener {

    final FavouriteFragment fragment;

    FavouriteChangeListener(FavouriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChange() {
        fragment.refresh();
    }
}
