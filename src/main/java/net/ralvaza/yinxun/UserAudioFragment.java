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

/**
 * Shows the user's own recordings. a() opens the Realm and registers the change listener; M()
 * removes that listener before closing the Realm.
 */
public class UserAudioFragment extends Fragment {

    private Realm realm = null;
    private UserAudioAdapter adapter;
    private RealmChangeListener realmListener;

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        realm = Realm.getInstance(q());
        realmListener = new UserAudioRealmListener(this);
        realm.a(realmListener);
        // Whatever r() returns must implement OnUserAudioSelectedListener, or this cast throws
        // ClassCastException.
        adapter = new UserAudioAdapter(r(), realm, (UserAudioAdapter.OnUserAudioSelectedListener) r());
    }

    @Override
    public void M() {
        super.M();
        // Undoes the registration made in a() before the Realm is closed.
        realm.b(realmListener);
        realm.close();
    }

    @Override
    public void K() {
        super.K();
        com.umeng.a.g.a("UserScreen");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void L() {
        super.L();
        com.umeng.a.g.b("UserScreen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout rootView = (FrameLayout) inflater.inflate(R.layout.fragment_audio_list_user, container, false);
        setupRecycler((RecyclerView) rootView.findViewById(R.id.recyclerView));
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
