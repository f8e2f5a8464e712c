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

/**
 * Shows the user's own recordings. onCreate() opens the Realm and registers the change listener; onDestroy()
 * removes that listener before closing the Realm.
 */
public class UserAudioFragment extends Fragment {

    private Realm realm = null;
    private UserAudioAdapter adapter;
    private RealmChangeListener realmListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        realm = Realm.getInstance(getContext());
        realmListener = new UserAudioRealmListener(this);
        realm.addChangeListener(realmListener);
        // Whatever getActivity() returns must implement OnUserAudioSelectedListener, or this cast throws
        // ClassCastException.
        adapter = new UserAudioAdapter(getActivity(), realm, (UserAudioAdapter.OnUserAudioSelectedListener) getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate() before the Realm is closed.
        realm.removeChangeListener(realmListener);
        realm.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("UserScreen");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("UserScreen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout rootView = (FrameLayout) inflater.inflate(R.layout.fragment_audio_list_user, container, false);
        setupRecycler(rootView.findViewById(R.id.recyclerView));
        return rootView;
    }

    private void setupRecycler(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Re-runs the adapter query; the Realm change listener calls this.
     */
    public void refresh() {
        adapter.refreshAudios();
    }
}
