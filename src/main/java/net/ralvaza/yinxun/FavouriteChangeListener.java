package net.ralvaza.yinxun;

class FavouriteChangeListener implements io.realm.x {

    final FavouriteFragment fragment;

    FavouriteChangeListener(FavouriteFragment fm) {
        fragment = fm;
    }

    /**
     * Every realm change reloads the favourites list, whatever was changed.
     */
    @Override
    public void a() {
        fragment.refresh();
    }
}
