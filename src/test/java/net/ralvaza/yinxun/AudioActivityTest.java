/*
 * Exercises the audio screen against a real Realm and a registered AudioPlayerService. Each test
 * uses open to store one item under link "link1", optionally marks it as the user's own with a
 * Hint, and creates the activity in view mode. Each test then drives the screen through clicks,
 * dialogs and looper idling. The checks cover displayed fields, playback and seeking through the
 * service, favourites with their confirm step, and editing and deleting the user's own recordings.
 * The realm and svc fields carry state from open into the test body.
 */
package net.ralvaza.yinxun;

import static net.ralvaza.yinxun.PlaybackTest.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import io.realm.Realm;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import net.ralvaza.yinxun.a.AudioItem;
import net.ralvaza.yinxun.a.Hint;
import net.ralvaza.yinxun.a.Keyword;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AudioActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Opened on the test application. Each test queries it after an action to see what the
     * activity stored.
     */
    private final Realm realm = Realm.getInstance(app);
    /**
     * Set by open, and read by tests to check the playback state.
     */
    private AudioPlayerService svc;

    /** Stores the item (and a Hint when own), registers the service, creates the screen for its link. */
    private ActivityController<AudioActivity> open(String detailLink, boolean own) throws Exception {
        // The assertions below expect this fixture to carry title "标题link1" and description
        // "描述link1". The 5000 ms duration is expected to appear as "00:05".
        AudioItem a = PlaybackTest.item(app, "link1", "sha1", true, 5000);
        // A fixed epoch second lets the test format the expected time itself, with the same
        // pattern and time zone.
        a.setTimestamp(1700000000L);
        a.setDetailLink(detailLink);
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(a);
        // The Hint is what makes the screen treat the item as the user's own. The edit and delete
        // tests depend on it.
        if (own) {
            realm.copyToRealmOrUpdate(new Hint(a));
        }
        realm.commitTransaction();
        // The service is registered before the activity is built, so the activity finds it when it
        // connects.
        svc = PlaybackTest.registerService(app);
        // Only the link is passed. The activity looks the item up by that link, so detailLink
        // reaches the screen through Realm.
        Intent i = new Intent(app, AudioActivity.class)
                .putExtra(AudioActivity.EXTRA_DISPLAY_MODE, AudioActivity.MODE_VIEW)
                .putExtra(AudioActivity.EXTRA_YINXUN_LINK, "link1");
        // Only create has run here. Callers continue the lifecycle themselves, which lets the
        // first test capture the layout's drawable before start.
        return Robolectric.buildActivity(AudioActivity.class, i).create();
    }

    private static String text(AudioActivity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    private static boolean showsPause(AudioActivity act) {
        // Compares bitmap identity, so this holds only when the button shows the activity's own
        // pauseBitmap instance.
        return ((BitmapDrawable) act.coverButton.getDrawable()).getBitmap() == act.pauseBitmap;
    }

    /**
     * Fails unless a dialog is showing. It then clicks the positive button and drains the main
     * looper so the confirmed action has actually run.
     */
    private static void confirmLatestDialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void showsItemPlaysPausesOpensDetailLinkAndFallsBackToDefaultBanner() throws Exception {
        ActivityController<AudioActivity> c = open("http://detail.example/a", false);
        AudioActivity act = c.get();
        ImageView ad = act.findViewById(R.id.default_ad_image);
        // Captured before start, so the test can show that the banner is replaced at runtime and
        // not just taken from the layout.
        Drawable fromLayout = ad.getDrawable();
        c.start().resume().visible();
        idle();
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertNotSame(fromLayout, ad.getDrawable());
        // In this setup the banner ends up as default_ad_banner_1, created from that resource.
        assertEquals(R.drawable.default_ad_banner_1, shadowOf(ad.getDrawable()).getCreatedFromResId());
        // The backdrop placeholder, drawn at its own size, fills the screen behind the content.
        ImageView backdrop = act.findViewById(R.id.background);
        assertEquals(R.drawable.default_coverw, shadowOf(backdrop.getDrawable()).getCreatedFromResId());
        assertTrue(backdrop.getDrawable().getIntrinsicWidth() >= backdrop.getWidth());
        assertTrue(backdrop.getDrawable().getIntrinsicHeight() >= backdrop.getHeight());

        assertEquals("标题link1", text(act, R.id.audio_title));
        assertEquals("描述link1", text(act, R.id.audio_desc));
        String time = DateTimeFormatter.ofPattern("yyyy年M月d日 HH:mm")
                .format(Instant.ofEpochSecond(1700000000L).atZone(ZoneId.systemDefault()));
        assertEquals(time, text(act, R.id.audio_time));
        assertEquals("00:05", text(act, R.id.audio_bar_duration_text));

        // The service plays the item once connected; progress follows.
        assertTrue(svc.isPlaying());
        assertTrue(showsPause(act));
        // 1050 ms of looper time is just over one second of playback, so the position reads
        // "00:01" and not "00:00".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1050));
        assertEquals("00:01", text(act, R.id.audio_bar_position_text));
        SeekBar bar = act.findViewById(R.id.audio_bar);
        // setProgress alone does not seek. The seek happens only when onStopTrackingTouch is
        // called, as it would be after a real drag.
        bar.setProgress(3000);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        idle();
        assertEquals(3000, svc.getCurrentPosition());

        // Pausing takes effect at once without idling. Resuming needs an idle before the service
        // reports that it is playing.
        act.coverButton.performClick();
        assertFalse(svc.isPlaying());
        assertFalse(showsPause(act));
        act.coverButton.performClick();
        idle();
        assertTrue(svc.isPlaying());
        assertTrue(showsPause(act));

        // btn3 stays gone for an item that is not the user's own. The detail button is shown
        // because a detail link is set.
        assertEquals(View.GONE, act.findViewById(R.id.btn3).getVisibility());
        act.findViewById(R.id.detail_link_btn).performClick();
        Intent view = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://detail.example/a"), view.getData());
    }

    @Test
    public void favouriteAddsThenCancelsAfterConfirm() throws Exception {
        // An empty detail link hides the detail button, which is checked next.
        AudioActivity act = open("", false).start().resume().visible().get();
        idle();
        Button fav = act.findViewById(R.id.btn2);
        assertEquals(View.GONE, act.findViewById(R.id.detail_link_btn).getVisibility());
        assertEquals("收藏", fav.getText().toString());
        // Adding a favourite needs no confirmation and writes a Keyword for the link at once.
        fav.performClick();
        assertNotNull(realm.where(Keyword.class).equalTo("link", "link1").findFirst());
        assertEquals("取消收藏", fav.getText().toString());

        fav.performClick();
        // The negative button keeps the favourite. The latest toast is therefore still the one
        // from adding.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertNotNull(realm.where(Keyword.class).equalTo("link", "link1").findFirst());
        assertEquals("已添加到收藏夹", ShadowToast.getTextOfLatestToast());
        fav.performClick();
        // Only confirming removes the Keyword and restores the original button label.
        confirmLatestDialog();
        assertNull(realm.where(Keyword.class).equalTo("link", "link1").findFirst());
        assertEquals("已从收藏夹删除", ShadowToast.getTextOfLatestToast());
        assertEquals("收藏", fav.getText().toString());
    }

    @Test
    public void ownRecordingEditRejectsNonHttpLinkThenSavesUnderNewLink() throws Exception {
        AudioActivity act = open("", true).start().resume().visible().get();
        idle();
        // For the user's own item, btn2 is the edit button instead of the favourite toggle.
        assertEquals("编辑", ((Button) act.findViewById(R.id.btn2)).getText().toString());
        act.findViewById(R.id.btn2).performClick();
        idle();
        AlertDialog d = act.editDialog;
        assertTrue(d.isShowing());
        EditText title = d.findViewById(R.id.title);
        assertEquals("标题link1", title.getText().toString());
        title.setText("新标题");
        ((CheckBox) d.findViewById(R.id.ad_link_checkbox)).setChecked(true);
        EditText link = d.findViewById(R.id.ad_link);
        // With the link checkbox on, a non-http scheme is refused. The dialog stays open and
        // nothing is saved under the new title.
        link.setText("ftp://bad.example");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("网址格式不正确"));
        assertTrue(d.isShowing());
        assertNull(realm.where(AudioItem.class).equalTo("title", "新标题").findFirst());

        // An upper-case scheme is accepted and stored in lower case, as the getDetailLink
        // assertion below shows.
        link.setText("HTTP://good.example/p");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(d.isShowing());
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        AudioItem saved = realm.where(AudioItem.class).equalTo("title", "新标题").findFirst();
        // Changing the title gives the item a new link, and the Hint moves from "link1" to that
        // new link.
        assertNotEquals("link1", saved.getLink());
        assertEquals("http://good.example/p", saved.getDetailLink());
        assertNotNull(realm.where(Hint.class).equalTo("link", saved.getLink()).findFirst());
        assertNull(realm.where(Hint.class).equalTo("link", "link1").findFirst());
        assertEquals("新标题", text(act, R.id.audio_title));
        assertEquals(View.VISIBLE, act.findViewById(R.id.detail_link_btn).getVisibility());
    }

    @Test
    public void ownRecordingDeleteAfterConfirmRemovesHintAndFinishes() throws Exception {
        AudioActivity act = open("", true).start().resume().visible().get();
        idle();
        // The first click only asks for confirmation. Nothing is removed and the activity keeps
        // running until the dialog is confirmed.
        act.findViewById(R.id.btn3).performClick();
        assertFalse(act.isFinishing());
        confirmLatestDialog();
        assertNull(realm.where(Hint.class).equalTo("link", "link1").findFirst());
        assertTrue(act.isFinishing());
        // After the delete, the player holds an item with an empty link instead of the deleted
        // one.
        assertEquals("", svc.getCurrentAudio().getLink());
    }
}
