/*
 * Shows a topic and its comment audios. FetchTopicsTask uses ApiClient to download the topic, its
 * audio, one page of comments and their audios, writes them into Realm, and on success asks
 * TopicListAdapter to refresh. Fetches start from the first onCreateView, from pull-to-refresh
 * through TopicRefreshListener and from scrolling through InfiniteScrollListener. Those listeners
 * read and write loading and page directly, and loading keeps two fetches from overlapping. The
 * UI-thread realm lives from onCreate to onDestroy and is shared with the adapter.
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

import java.util.ArrayList;
import java.util.List;

import net.ralvaza.yinxun.a.AudioItem;
import net.ralvaza.yinxun.a.TopicComment;
import net.ralvaza.yinxun.a.TopicLink;
import net.ralvaza.yinxun.b.ApiClient;

import io.realm.Realm;
import io.realm.RealmChangeListener;

import com.umeng.analytics.MobclickAgent;

public class TopicFragment extends Fragment {

    private Realm realm = null;
    private RecyclerView recyclerView;
    private RealmChangeListener changeListener;
    private TopicListAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * True from onPreExecute until handleResult. It is set on the UI thread inside execute, so
     * listeners see it as soon as execute returns.
     */
    boolean loading = false;
    /**
     * Counts started fetches and survives view recreation, so only the first onCreateView forces a
     * load.
     */
    private long loadCount = 0;
    LinearLayoutManager layoutManager;
    /**
     * Index of the 20-item comment block last requested; the task receives page*20 as its offset.
     */
    long page = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        realm = Realm.getInstance(getContext());
        changeListener = new TopicChangeListener(this);
        realm.addChangeListener(changeListener);
        // The host activity must implement OnAudioSelectedListener, or this cast throws
        // ClassCastException.
        adapter = new TopicListAdapter(getActivity(), realm, (TopicListAdapter.OnAudioSelectedListener) getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        realm.removeChangeListener(changeListener);
        realm.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause.
        MobclickAgent.onPageStart("TopicScreen");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TopicScreen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = (FrameLayout) inflater.inflate(R.layout.fragment_audio_list_topic, container, false);
        recyclerView = root.findViewById(R.id.recyclerView);
        swipeRefresh = root.findViewById(R.id.swipe_refresh_layout);
        layoutManager = new LinearLayoutManager(recyclerView.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new InfiniteScrollListener(this));

        swipeRefresh.setColorSchemeResources(R.color.primary);
        swipeRefresh.setOnRefreshListener(new TopicRefreshListener(this));

        //强制初次刷新
        if (!loading && loadCount == 0) {
            // Loads the first block: offset 0, 20 comments.
            new FetchTopicsTask().execute(String.valueOf(0), String.valueOf(20));
        }

        return root;
    }

    public void refresh() {
        adapter.refreshTopics();
    }

    public class FetchTopicsTask extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            swipeRefresh.setRefreshing(true);
            loading = true;
            ++loadCount;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // params[0] is an item offset (callers pass page*20) and params[1] is the page size,
            // both as decimal strings.
            long startPage = Long.decode(params[0]);
            long pageSize = Long.decode(params[1]);
            //fetch topic
            TopicLink topic = ApiClient.fetchTopic();
            if (topic == null) {
                return false;
            }

            // Realm instances are tied to the thread that opened them, so this background thread
            // opens its own and closes it on every exit from here on.
            Realm realm = Realm.getInstance(getContext());

            realm.beginTransaction();
            // copyToRealmOrUpdate replaces a stored object with the same primary key, so fetching
            // again updates entries instead of duplicating them.
            realm.copyToRealmOrUpdate(topic);
            realm.commitTransaction();

            List<String> topicAudioLinks = new ArrayList<>();
            topicAudioLinks.add(topic.getLink());
            // The topic's audio is requested by the topic link alone.
            List<AudioItem> topicAudios = ApiClient.fetchAudios(topicAudioLinks);
            if (topicAudios == null) {
                realm.close();
                return false;
            }

            realm.beginTransaction();
            // Only the first audio returned for the topic link is stored, when the server has one.
            if (!topicAudios.isEmpty()) {
                realm.copyToRealmOrUpdate(topicAudios.get(0));
            }
            realm.commitTransaction();

            //fetch topic comments
            List<TopicComment> topicComments = ApiClient.fetchTopicComments(topic.getId(), startPage, pageSize);
            if (topicComments == null) {
                realm.close();
                return false;
            }

            List<String> commentAudioLinks = new ArrayList<>();
            // Each comment is written in its own transaction, and its link is collected for one
            // batched audio request.
            for (int i = 0; i < topicComments.size(); i++) {

                commentAudioLinks.add(topicComments.get(i).getLink());

                realm.beginTransaction();
                realm.copyToRealmOrUpdate(topicComments.get(i));
                realm.commitTransaction();
            }

            List<AudioItem> commentAudios = ApiClient.fetchAudios(commentAudioLinks);
            if (commentAudios == null) {
                realm.close();
                return false;
            }

            // All comment audios are stored in a single transaction.
            realm.beginTransaction();
            for (int i = 0; i < commentAudios.size(); i++) {
                realm.copyToRealmOrUpdate(commentAudios.get(i));
            }
            realm.commitTransaction();

            realm.close();

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Runs on the UI thread, where swipeRefresh and the adapter can be touched.
            handleResult(result);
        }

        protected void handleResult(Boolean result) {
            // Only a successful fetch refreshes the list; a failure leaves it unchanged, but
            // loading and the spinner are reset either way.
            if (result) {
                refresh();
            }

            loading = false;
            swipeRefresh.setRefreshing(false);
        }
    }
}
