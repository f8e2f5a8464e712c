package net.ralvaza.yinxun;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class FavouriteFragment extends android.support.v4.c.ae {

    private io.realm.n realm = null;
    private io.realm.x changeListener;//数据库内容变更监听器

    private FavouriteAdapter adapter;


    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);

        // This realm and its change listener live from a() to M(). The adapter and its view
        // holders share the same instance.
        realm = io.realm.n.a(q());
        changeListener = new FavouriteChangeListener(this);
        realm.a(changeListener);
        // Whatever r() returns must implement FavouriteItemListener, or this cast throws
        // ClassCastException.
        adapter = new FavouriteAdapter(r(), realm, (FavouriteAdapter.FavouriteItemListener) r());
    }

    @Override
    public void M() {
        super.M();
        // The listener is removed before close(), so no callback reaches a closed realm.
        realm.b(changeListener);
        realm.close();
    }

    @Override
    public void K() {
        super.K();
        // The page name here must match the one passed in L().
        com.umeng.a.g.a("FavouriteScreen");
        adapter.f();
    }

    @Override
    public void L() {
        super.L();
        com.umeng.a.g.b("FavouriteScreen");
    }

    @Override
    public View a(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        FrameLayout root = (FrameLayout) inflater.inflate(R.layout.fragment_audio_list_favourite, container, false);
        setupRecyclerView((RecyclerView) root.findViewById(R.id.recyclerView));
        return root;
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new android.support.v7.widget.br(recyclerView.getContext()));
        recyclerView.setAdapter(adapter);
    }

    public void refresh() {
        // Re-runs the whole favourites query; FavouriteChangeListener calls this on every realm
        // change.
        adapter.loadFavourites();
    }
}
