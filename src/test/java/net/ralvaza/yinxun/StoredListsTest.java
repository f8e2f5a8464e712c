/*
 * Tests the favourites, my-recordings and topic tabs of AudioListActivity against data written
 * straight into Realm. setUp binds a service instance and stores items a, b and c with timestamps
 * 100, 300 and 200, so newest-first order is b, c, a. Each test builds the activity, changes data
 * through the detail screen, a row's popup menu or direct writes, and reads the rendered titles.
 * titles drains the main looper first, so the lists have caught up with Realm. An empty list shows
 * one tips row, reported as TIPS, and deleting needs a click on the confirm dialog's positive
 * button.
 */
package net.ralvaza.yinxun;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import io.realm.Realm;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.ralvaza.yinxun.a.AudioItem;
import net.ralvaza.yinxun.a.Hint;
import net.ralvaza.yinxun.a.TopicComment;
import net.ralvaza.yinxun.a.TopicLink;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** The favourites tab, the my-recordings tab, and the store rules they rest on (OR query, key, removal, sort). */
@RunWith(RobolectricTestRunner.class)
public class StoredListsTest {
    /**
     * Marks a row that shows tips text instead of a title; the angle brackets keep it distinct
     * from any title used here.
     */
    private static final String TIPS = "<tips>";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Opened in setUp and closed in tearDown; every store call writes through it.
     */
    private Realm realm;

    @Before
    public void setUp() {
        AudioPlayerService svc = Robolectric.buildService(AudioPlayerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, AudioPlayerService.class), svc.onBind(null));
        realm = Realm.getInstance(app);
        store(item("a", "A", 100), item("b", "B", 300), item("c", "C", 200));
    }

    @After
    public void tearDown() {
        realm.close();
    }

    @Test
    public void favouritesTab_listsDetailFavouritesNewestFirst_deletesAfterConfirm() {
        Activity list = Robolectric.buildActivity(AudioListActivity.class).setup().get();
        RecyclerView rows = rows(list, FavouriteFragment.class);
        // Nothing has been favourited yet, so the tab shows only its tips row.
        assertEquals(Arrays.asList(TIPS), titles(rows));

        favouriteInDetail("a");
        favouriteInDetail("b");
        // Both Keywords are OR-ed into the query; c has none.
        assertEquals(Arrays.asList("B", "A"), titles(rows));

        rowMenu(rows, 0, R.id.delete);
        // Choosing delete only opens the confirm dialog.
        assertEquals(Arrays.asList("B", "A"), titles(rows)); // nothing removed before confirming
        confirm();
        assertEquals(Arrays.asList("A"), titles(rows));
    }

    @Test
    public void userTab_listsHintedItemsNewestFirst_deletesAfterConfirm() {
        Activity list = Robolectric.buildActivity(AudioListActivity.class).setup().get();
        RecyclerView rows = rows(list, UserAudioFragment.class);
        assertEquals(Arrays.asList(TIPS), titles(rows));

        store(new Hint(item("a", "A", 100)), new Hint(item("c", "C", 200)));
        // Hints exist for a and c, so c (200) lists before a (100); b has none and stays out.
        assertEquals(Arrays.asList("C", "A"), titles(rows));

        rowMenu(rows, 0, R.id.delete);
        confirm();
        assertEquals(Arrays.asList("A"), titles(rows));
    }

    @Test
    public void topicCommentsOrderedByHotThenTime_favouritingTwiceKeepsOneKeyword() {
        // Topic 2, the newest, links b, so its header reads B. Its comments order as t2 (hot 9),
        // then t3 before t1 (both hot 5, publishTime 20 after 10). Comment 4 belongs to topic 1
        // and is left out.
        store(topic(1, "a"), topic(2, "b"), item("t1", "T1", 1), item("t2", "T2", 2), item("t3", "T3", 3),
                comment(1, 2, "t1", 5, 10), comment(2, 2, "t2", 9, 5), comment(3, 2, "t3", 5, 20),
                comment(4, 1, "c", 99, 99));
        Activity list = Robolectric.buildActivity(AudioListActivity.class).setup().get();
        RecyclerView topicRows = rows(list, TopicFragment.class);
        // Header (newest topic's item) then its comments: hot desc, equal hot by publishTime desc.
        assertEquals(Arrays.asList("B", "T2", "T3", "T1"), titles(topicRows));

        rowMenu(topicRows, 1, R.id.favourite);
        rowMenu(topicRows, 1, R.id.favourite);
        RecyclerView favourites = rows(list, FavouriteFragment.class);
        assertEquals(Arrays.asList("T2"), titles(favourites));
        // The second favourite updated the same Keyword, so one confirmed delete clears it.
        rowMenu(favourites, 0, R.id.delete);
        confirm();
        assertEquals(Arrays.asList(TIPS), titles(favourites));
    }

    private void favouriteInDetail(String link) {
        Intent intent = new Intent(app, AudioActivity.class).putExtra(AudioActivity.EXTRA_YINXUN_LINK, link);
        AudioActivity detail = Robolectric.buildActivity(AudioActivity.class, intent).setup().get();
        // btn2 is the detail screen's favourite button.
        detail.findViewById(R.id.btn2).performClick();
        detail.finish();
    }

    private static void rowMenu(RecyclerView rows, int row, int itemId) {
        rows.getChildAt(row).findViewById(R.id.menu_btn).performClick();
        // Acts on the popup opened by the tap above; true means the menu item was handled.
        assertTrue(ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(itemId, 0));
        shadowOf(getMainLooper()).idle();
    }

    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static RecyclerView rows(Activity list, Class<?> page) {
        for (android.app.Fragment f : list.getFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return (RecyclerView) f.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no page " + page);
    }

    private static List<String> titles(RecyclerView rows) {
        // Drains first so rows reflect the latest Realm writes.
        shadowOf(getMainLooper()).idle();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            TextView tips = (TextView) row.findViewById(R.id.tips);
            // A row with non-empty tips text is the tips row; any other row reports its title.
            out.add(tips != null && tips.length() > 0 ? TIPS : ((TextView) row.findViewById(R.id.title)).getText().toString());
        }
        return out;
    }

    private void store(RealmObject... objects) {
        realm.beginTransaction();
        for (RealmObject o : objects) {
            // copyToRealmOrUpdate replaces a stored object with the same primary key, so storing
            // again updates instead of duplicating.
            realm.copyToRealmOrUpdate(o);
        }
        realm.commitTransaction();
    }

    private static AudioItem item(String link, String title, long timestamp) {
        AudioItem a = new AudioItem();
        a.setLink(link);
        a.setTitle(title);
        // Titles in these lists sort newest first by this timestamp.
        a.setTimestamp(timestamp);
        return a;
    }

    private static TopicLink topic(long id, String link) {
        TopicLink t = new TopicLink();
        t.setId(id);
        t.setLink(link);
        return t;
    }

    private static TopicComment comment(long id, long topicId, String link, long hot, long publishTime) {
        TopicComment c = new TopicComment();
        c.setId(id);
        c.setTopicId(topicId);
        c.setLink(link);
        c.setHot(hot);
        c.setPublishTime(publishTime);
        return c;
    }
}
