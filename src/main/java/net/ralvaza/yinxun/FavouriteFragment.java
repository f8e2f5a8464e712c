package net.ralvaza.yinxun;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import io.realm.Realm;
import io.realm.RealmChangeListener;

import com.umeng.analytics.MobclickAgent;

public class FavouriteFragment extends Fragment {

    private Realm realm = null;
    private RealmChangeListener changeListener;//数据库内容变更监听器

    private FavouriteAdapter adapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This realm and its change listener live from onCreate() to onDestroy(). The adapter and its view
        // holders share the same instance.
        realm = Realm.getInstance(getContext());
        changeListener = new FavouriteChangeListener(this);
        realm.addChangeListener(changeListener);
        // Whatever getActivity() returns must implement FavouriteItemListener, or this cast throws
        // ClassCastException.
        adapter = new FavouriteAdapter(getActivity(), realm, (FavouriteAdapter.FavouriteItemListener) getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is removed before close(), so no callback reaches a closed realm.
        realm.removeChangeListener(changeListener);
        realm.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name here must match the one passed in onPause().
        MobclickAgent.onPageStart("FavouriteScreen");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FavouriteScreen");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        FrameLayout root = (FrameLayout) inflater.inflate(R.layout.fragment_audio_list_favourite, container, false);
        setupRecyclerView(root.findViewById(R.id.recyclerView));
        return root;
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(adapter);
    }

    public void refresh() {
        // Re-runs the whole favourites query; FavouriteChangeListener calls this on every realm
        // change.
        adapter.loadFavourites();
    }
}
