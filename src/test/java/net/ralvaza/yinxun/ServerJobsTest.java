/*
 * Runs AudioListActivity, SettingsActivity and ApiClient against a StubServer that serves a JSON
 * data file. The tests check the chart tab's paging and pull-to-refresh, the topic tab, the update
 * dialog, the settings entry for the server address, and ApiClient returning null for unreachable,
 * incomplete or non-JSON replies. serve writes the data, starts a server on a free port and calls
 * point. point saves that address in the default preferences and re-initialises ApiClient, so
 * later requests use it. Network work runs off the main thread, so waitFor alternates draining the
 * main looper with real sleeps until a condition holds. The @After hook stops the last server
 * started.
 */
package net.ralvaza.yinxun;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.ralvaza.yinxun.a.TopicComment;
import net.ralvaza.yinxun.b.ApiClient;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import io.realm.Realm;

import stubserver.StubServer;

/** The jobs that fetch from the server (public chart, topic, update check), the way to its address (settings), ApiClient's failures. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

    /**
     * Holds the data files and is passed as the server's root directory. JUnit deletes it after
     * each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Only the latest server is kept; serve stops the previous one before replacing it.
     */
    private StubServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** (Re)starts the stand-in server on this data (' for ") and points the setting at it. */
    private void serve(String json) throws Exception {
        if (server != null) {
            server.stop();
        }
        File data = tmp.newFile();
        // Turning every ' into " lets the JSON be written inside Java strings. As a result, no
        // value in the data can contain an apostrophe.
        Files.write(data.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        // Port 0 lets the system choose a free port, which getPort reports after start.
        server = new StubServer(0, data, tmp.getRoot());
        server.start();
        point(server.getPort());
    }

    private void point(int port) {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("server_address", "http://127.0.0.1:" + port).commit();
        ApiClient.init(app);
    }

    private AudioListActivity launch() {
        // Binds a fresh service the same way PlaybackTest.registerService does, so the activity's
        // bindService succeeds.
        AudioPlayerService svc = Robolectric.buildService(AudioPlayerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, AudioPlayerService.class), svc.onBind(null));
        return Robolectric.buildActivity(AudioListActivity.class).setup().get();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is checked after every drain; once 15 seconds have passed without
            // success, the test fails with "timed out".
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }

    private static RecyclerView list(Activity activity, Class<?> fragmentType) {
        for (android.app.Fragment f : activity.getFragmentManager().getFragments()) {
            if (fragmentType.isInstance(f)) {
                return (RecyclerView) f.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError(fragmentType);
    }

    private static List<String> titles(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        // Only rows the RecyclerView has laid out are children, so the result is the rendered
        // rows, not the adapter's full list.
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(((TextView) rv.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return out;
    }

    private static String audio(String link, String title) {
        return "{'link':'" + link + "','title':'" + title + "'}";
    }

    /** 30 chart entries; entry w<i> has id 100 - i, so the server's order is w29 ... w0. */
    private static String chart(String titlePrefix) {
        StringBuilder audios = new StringBuilder(), entries = new StringBuilder();
        // Entry i has id 100 - i and the title prefix + i; for example, w0 gets id 100 and w29
        // gets id 71, so the first row reads prefix + "29".
        for (int i = 0; i < 30; i++) {
            String sep = i == 0 ? "" : ",";
            audios.append(sep).append(audio("w" + i, titlePrefix + i));
            entries.append(sep).append("{'id':").append(100 - i).append(",'link':'w").append(i).append("'}");
        }
        return "{'audios':[" + audios + "],'public':[" + entries + "]}";
    }

    /** A finger pulls the view down by 80 dp. */
    private static void pull(View view) {
        // Density turns dp into pixels. The finger goes down at y = 10, moves 20 dp and lifts 80
        // dp below the start, all at x = 50.
        float dp = view.getResources().getDisplayMetrics().density;
        float[][] steps = {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 10 + 20 * dp},
                {MotionEvent.ACTION_UP, 10 + 80 * dp}};
        for (float[] s : steps) {
            // Both event times are 0, and the obtained events are not recycled.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, (int) s[0], 50, s[1], 0));
        }
    }

    @Test
    public void chartTabListsPagesScrollsToTheNextAndRefreshesOnPull() throws Exception {
        serve(chart("榜"));
        AudioListActivity activity = launch();
        RecyclerView rv = list(activity, WebAudioFragment.class);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) rv.getParent();
        // The spinner stops when a load has finished (scroll and pull start nothing before that).
        waitFor(() -> rv.getChildCount() == 20 && titles(rv).get(19).equals("榜10") && !swipe.isRefreshing());
        assertEquals(asList("榜29", "榜28"), titles(rv).subList(0, 2));

        // Scrolling far past the end loads the next page, adding w9 through w0 for 30 rows in all.
        rv.scrollBy(0, 100000);
        waitFor(() -> rv.getChildCount() == 30 && titles(rv).get(29).equals("榜0") && !swipe.isRefreshing());

        // The server's titles change; a pull at the top reloads the first page only.
        serve(chart("新"));
        rv.scrollTo(0, 0);
        pull(swipe);
        waitFor(() -> titles(rv).get(19).equals("新10"));
        // Only rows 0–19 take the new prefix. Rows 20 and 29 keep the old titles of w9 and w0, so
        // a pull replaces only the first page.
        assertEquals(asList("新29", "榜9", "榜0"), asList(titles(rv).get(0), titles(rv).get(20), titles(rv).get(29)));
    }

    @Test
    public void topicTabShowsNewestTopicAndItsComments() throws Exception {
        // Topic 2 is the newest. Its comments should list c3 first (hot 4), then c2 before c1,
        // since both have hot 1 and publishTime 9 is later than 5.
        serve("{'audios':[" + audio("t1", "旧话题") + "," + audio("t2", "新话题") + "," + audio("c1", "评论1")
                + "," + audio("c2", "评论2") + "," + audio("c3", "评论3") + "],"
                + "'topics':[{'id':1,'link':'t1'},{'id':2,'link':'t2'}],"
                + "'comments':[{'id':1,'topicId':2,'link':'c1','hot':1,'publishTime':5},"
                + "{'id':2,'topicId':2,'link':'c2','hot':1,'publishTime':9},"
                + "{'id':3,'topicId':2,'link':'c3','hot':4,'publishTime':1}]}");
        // A comment kept from an earlier visit is stored first, ahead of the hotter ones.
        Realm realm = Realm.getInstance(app);
        TopicComment kept = new TopicComment();
        kept.setId(1);
        kept.setTopicId(2);
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(kept);
        realm.commitTransaction();
        realm.close();
        AudioListActivity activity = launch();
        ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(1).performClick();
        RecyclerView rv = list(activity, TopicFragment.class);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) rv.getParent();
        waitFor(() -> titles(rv).equals(asList("新话题", "评论3", "评论2", "评论1")) && !swipe.isRefreshing());
        assertTrue(rv.isShown());

        // A newer topic and a comment whose audios the server lacks: both rows load blank, and the
        // comment row ignores its taps.
        serve("{'audios':[],'topics':[{'id':3,'link':'t3'}],"
                + "'comments':[{'id':4,'topicId':3,'link':'c4','hot':1,'publishTime':1}]}");
        pull(swipe);
        waitFor(() -> titles(rv).equals(asList("", "")) && !swipe.isRefreshing());
        View row = rv.getChildAt(1);
        row.findViewById(R.id.play_btn).performClick();
        row.findViewById(R.id.text_container).performClick();
        row.findViewById(R.id.menu_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // None of the three taps may open a popup, start an activity or show the player bar.
        assertNull(ShadowPopupMenu.getLatestPopupMenu());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNotEquals(View.VISIBLE, activity.playerContainer.getVisibility());
    }

    @Test
    public void newerVersionOffersTheUpdateAnEqualOneDoesNot() throws Exception {
        // verCode 112 is newer, so a dialog appears, and its positive button opens the link with
        // ACTION_VIEW.
        serve("{'version':{'verCode':112,'verName':'1.1.2','msg':'修复','link':'http://example.com/yx.apk'}}");
        AudioListActivity activity = launch();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("检测到新版本", shadowOf(dialog).getTitle().toString());
        assertEquals("立即更新", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://example.com/yx.apk", view.getDataString());

        serve("{'version':{'verCode':111,'verName':'1.1.1','msg':'','link':'x'},"
                + "'public':[{'id':1,'link':'a'}],'audios':[" + audio("a", "甲") + "]}");
        // A second activity runs its own version check against verCode 111.
        RecyclerView rv = list(launch(), WebAudioFragment.class);
        // AsyncTask.execute runs tasks one at a time: the chart loads after the version check.
        waitFor(() -> titles(rv).equals(asList("甲")));
        // The latest dialog is still the first one, so the equal version showed none.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void settingsItemOpensTheServerAddressSetting() throws Exception {
        serve("{}");
        AudioListActivity activity = launch();
        // performIdentifierAction returns true only when the settings item was handled.
        assertTrue(activity.toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
        PreferenceFragment f = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.setting_content);
        // The preference must show the address that point saved.
        assertEquals("http://127.0.0.1:" + server.getPort(),
                ((EditTextPreference) f.findPreference("server_address")).getText());
    }

    @Test
    public void apiClientAnswersNullOnFailure() throws Exception {
        int closedPort;
        // The socket is closed again at once, so connections to closedPort are refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        point(closedPort);
        assertNull(ApiClient.fetchPublicEntries(0, 20));

        // No topic (404); records lacking a field they need.
        serve("{'version':{'verName':'1.1.2'},'comments':[{'id':1,'topicId':2}]}");
        assertNull(ApiClient.fetchTopic());
        assertNull(ApiClient.fetchVersion());
        assertNull(ApiClient.fetchTopicComments(2, 0, 20));

        // Answers 200 with HTML, so fetchAudios can fail only while parsing, not on the status
        // code.
        HttpServer garbage = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        garbage.createContext("/", ex -> {
            byte[] body = "<html>oops".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        garbage.start();
        try {
            point(garbage.getAddress().getPort());
            assertNull(ApiClient.fetchAudios(asList("a")));
        } finally {
            // stop(0) shuts down without waiting for open exchanges.
            garbage.stop(0);
        }
    }
}
