/*
 * Shows a public audio list fetched from the network and cached in Realm. onCreate() opens a
 * Realm, registers a change listener and builds the adapter on it; onDestroy() removes the
 * listener before closing the Realm. onCreateView() wires the RecyclerView with a scroll listener
 * and pull-to-refresh, then starts the first page load if none has begun. LoadWebAudioTask fetches
 * entries and then their audio items, and writes both to Realm on a background thread. On success
 * it redraws the list.
 */
package net.ralvaza.yinxun;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import net.ralvaza.yinxun.a.AudioItem;
import net.ralvaza.yinxun.a.PublicEntry;
import net.ralvaza.yinxun.b.ApiClient;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;
import io.realm.RealmChangeListener;

import com.umeng.analytics.MobclickAgent;

public class WebAudioFragment extends Fragment {

    private Realm realm = null;
    private RealmChangeListener realmListener;
    private AudioListAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    /**
     * Set while a LoadWebAudioTask is in flight, from onPreExecute until onLoadFinished.
     */
    boolean loading = false;
    /**
     * Counts the loads started. It is incremented before each fetch, so a value of 0 means no load
     * has begun yet.
     */
    private long pageCount = 0;
    long offset = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        realm = Realm.getInstance(getContext());

        realmListener = new WebAudioRealmListener(this);
        realm.addChangeListener(realmListener);

        adapter = new AudioListAdapter(getActivity(), realm, (AudioListAdapter.AudioPlayListener) getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        realm.removeChangeListener(realmListener);
        realm.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("WebScreen");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WebScreen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout rootView = (FrameLayout) inflater.inflate(R.layout.fragment_audio_list_web, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        swipeRefresh = rootView.findViewById(R.id.swipe_refresh_layout);

        layoutManager = new LinearLayoutManager(recyclerView.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new PageScrollListener(this));
        swipeRefresh.setColorSchemeResources(R.color.primary);
        swipeRefresh.setOnRefreshListener(new RefreshListener(this));

        // Starts the first page, 20 items from offset 0, only if nothing has loaded or started.
        // Recreating the view therefore does not refetch it.
        if (!loading && pageCount == 0) {
            new LoadWebAudioTask().execute(String.valueOf(0), String.valueOf(20));
        }

        return rootView;
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    public class LoadWebAudioTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            swipeRefresh.setRefreshing(true);
            loading = true;
            pageCount ++;
        }

        @Override
        protected Boolean doInBackground(String... args) {
            return loadPage(args);
        }

        @Override
        protected void onPostExecute(Boolean succeed) {
            onLoadFinished(succeed);
        }

        /**
         * Runs on the background thread. The offset and size come from the task arguments, which
         * Long.decode parses, for example "20" to 20.
         */
        protected Boolean loadPage(String... args) {
            long offset = Long.decode(args[0]);
            long size = Long.decode(args[1]);
            List<PublicEntry> entries = ApiClient.fetchPublicEntries(offset, size);
            if (entries == null) {
                return false;
            } else {
                List<String> links = new ArrayList<>();
                // A separate Realm is opened here because Realm instances are tied to the thread
                // that opened them. It is closed on both return paths below.
                Realm realm = Realm.getInstance(getContext());
                for (int i = 0; i < entries.size(); i++) {
                    links.add(entries.get(i).getLink());
                    // Each PublicEntry is committed in its own transaction as its link is
                    // collected.
                    realm.beginTransaction();
                    realm.copyToRealmOrUpdate(entries.get(i));
                    realm.commitTransaction();
                }
                // A null result counts as failure. The entries already committed stay stored.
                List<AudioItem> audios = ApiClient.fetchAudios(links);
                if (audios == null) {
                    realm.close();
                    return false;
                } else {
                    // All audio items are written in one transaction. copyToRealmOrUpdate replaces
                    // existing rows with the same primary key.
                    realm.beginTransaction();
                    for (int i = 0; i < audios.size(); i++) {
                        realm.copyToRealmOrUpdate(audios.get(i));
                    }
                    realm.commitTransaction();
                    realm.close();
                    return true;
                }
            }
        }

        /**
         * Runs on the main thread. The list is redrawn only on success, but loading and the
         * refresh spinner are reset either way.
         */
        protected void onLoadFinished(Boolean succeed) {
            if (succeed) {
                refresh();
            }
            loading = false;
            swipeRefresh.setRefreshing(false);
        }
    }
}
