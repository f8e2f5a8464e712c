package net.ralvaza.yinxun;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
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

public class TopicFragment extends android.support.v4.c.ae {

    private io.realm.n realm = null;
    private RecyclerView recyclerView;
    private io.realm.x changeListener;
    private TopicListAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * loading is true from onPreExecute until handleResult. It keeps the scroll and
     * pull-to-refresh listeners from starting overlapping fetches.
     */
    boolean loading = false;
    /**
     * Counts fetches started by this fragment instance; only the first view setup triggers the
     * automatic load.
     */
    private long loadCount = 0;
    android.support.v7.widget.br layoutManager;
    /**
     * Current page of 20 items; pull-to-refresh resets it to 0.
     */
    long page = 0;

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        realm = io.realm.n.a(q());
        changeListener = new TopicChangeListener(this);
        realm.a(changeListener);
        adapter = new TopicListAdapter(r(), realm, (TopicListAdapter.OnAudioSelectedListener) r());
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
        com.umeng.a.g.a("TopicScreen");
        adapter.f();
    }

    @Override
    public void L() {
        super.L();
        com.umeng.a.g.b("TopicScreen");
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = (FrameLayout) inflater.inflate(R.layout.fragment_audio_list_topic, container, false);
        recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        swipeRefresh = (SwipeRefreshLayout) root.findViewById(R.id.swipe_refresh_layout);
        layoutManager = new android.support.v7.widget.br(recyclerView.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        recyclerView.a(new InfiniteScrollListener(this));

        swipeRefresh.setColorSchemeResources(R.color.primary);
        swipeRefresh.setOnRefreshListener(new TopicRefreshListener(this));

        //强制初次刷新
        if (!loading && loadCount == 0) {
            // This view setup can run again for the same fragment; loadCount keeps it from
            // refetching each time.
            new FetchTopicsTask().execute(String.valueOf(0), String.valueOf(20));
        }

        return root;
    }

    public void refresh() {
        adapter.refreshTopics();
    }

    /**
     * Arguments are the start offset and the page size as decimal strings, e.g. "40" and "20" for
     * page 2.
     */
    public class FetchTopicsTask extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            swipeRefresh.setRefreshing(true);
            loading = true;
            ++loadCount;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Long.decode reads a leading 0 as octal, so numbers must be passed without one; "0"
            // itself is fine.
            long startPage = Long.decode(params[0]);
            long pageSize = Long.decode(params[1]);
            //fetch topic
            TopicLink topic = ApiClient.fetchTopic();
            if (topic == null) {
                return false;
            }

            // Uses its own realm rather than the fragment's field, and closes it on every return
            // after this point.
            io.realm.n realm = io.realm.n.a(q());

            realm.g();
            realm.b(topic);
            realm.h();

            List<String> topicAudioLinks = new ArrayList<>();
            topicAudioLinks.add(topic.getLink());
            List<AudioItem> topicAudios = ApiClient.fetchAudios(topicAudioLinks);
            if (topicAudios == null) {
                realm.close();
                return false;
            }

            realm.g();
            // Only the first audio returned for the topic link is stored, when the server has one.
            if (!topicAudios.isEmpty()) {
                realm.b(topicAudios.get(0));
            }
            realm.h();

            //fetch topic comments
            List<TopicComment> topicComments = ApiClient.fetchTopicComments(topic.getId(), startPage, pageSize);
            if (topicComments == null) {
                realm.close();
                return false;
            }

            List<String> commentAudioLinks = new ArrayList<>();
            for (int i = 0; i < topicComments.size(); i++) {

                commentAudioLinks.add(topicComments.get(i).getLink());

                // Each comment is written on its own, while the comment audios below are written
                // together.
                realm.g();
                realm.b(topicComments.get(i));
                realm.h();
            }

            List<AudioItem> commentAudios = ApiClient.fetchAudios(commentAudioLinks);
            if (commentAudios == null) {
                realm.close();
                return false;
            }

            realm.g();
            for (int i = 0; i < commentAudios.size(); i++) {
                realm.b(commentAudios.get(i));
            }
            realm.h();

            realm.close();

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            handleResult(result);
        }

        protected void handleResult(Boolean result) {
            if (result) {
                // Only a successful fetch refreshes the list. The spinner and the loading flag are
                // reset either way, so later fetches are not blocked.
                refresh();
            }

            loading = false;
            swipeRefresh.setRefreshing(false);
        }
    }
}
