/*
 * Tests RecorderActivity through real touch events on both recording pages. On the hold page a
 * long press starts recording and release stops it; on the click page each tap toggles. The tests
 * also cover pager swiping with its dots and tips colours, a start that fails, and the
 * elapsed-time display. A finished recording must leave an mp3 named by its SHA-1, an AudioItem
 * and a Hint in Realm, and a started AudioActivity. JUnit builds a new test object per method, so
 * each test gets its own activity from the field initialiser.
 */
package net.ralvaza.yinxun;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Date;

import net.ralvaza.yinxun.a.AudioItem;
import net.ralvaza.yinxun.a.Hint;
import net.ralvaza.yinxun.b.AudioDigest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class RecorderActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final RecorderActivity activity = Robolectric.buildActivity(RecorderActivity.class).setup().get();

    private static void touch(View v, int action, float x, float y) {
        // Down time and event time are both now; the event is recycled once dispatched.
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Drags along the pager's top row from one edge to the other (towards the next page when left). */
    private void swipe(boolean left) {
        // Fingers go down 2 px inside one edge, move through the middle and lift 2 px inside the
        // other edge, all along y = 2.
        View pager = activity.viewPager;
        int w = pager.getWidth();
        touch(pager, MotionEvent.ACTION_DOWN, left ? w - 2 : 2, 2);
        touch(pager, MotionEvent.ACTION_MOVE, w / 2f, 2);
        touch(pager, MotionEvent.ACTION_UP, left ? 2 : w - 2, 2);
    }

    private static void idle(long ms) {
        // Advances the main-looper clock by ms, running everything that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void holdPageLongPressRecordsReleaseSavesAndOpensDetail() throws Exception {
        View button = activity.holdPage.getView().findViewById(R.id.recordHoldBtn);
        touch(button, MotionEvent.ACTION_DOWN, 5, 5);
        // Waits just past the system long-press timeout so that the long click fires while the
        // finger is still down.
        idle(ViewConfiguration.getLongPressTimeout() + 50);
        assertTrue(activity.holdPage.isRecording);
        Thread.sleep(1100);
        touch(button, MotionEvent.ACTION_UP, 5, 5);
        assertFalse(activity.holdPage.isRecording);
        // Drains the work that saving posts back to the main thread.
        shadowOf(Looper.getMainLooper()).idle();

        File[] files = app.getExternalFilesDir(Environment.DIRECTORY_MUSIC).listFiles();
        assertEquals(1, files.length);
        byte[] bytes = Files.readAllBytes(files[0].toPath());
        // The file name must be the hex SHA-1 of its own bytes.
        String sha1 = AudioDigest.toHex(AudioDigest.newSha1().digest(bytes));
        assertEquals(sha1 + ".mp3", files[0].getName());
        // 0xFF and the top three bits of the next byte form the MPEG audio frame sync, so the file
        // begins with an mp3 frame.
        assertEquals(0xFF, bytes[0] & 0xFF);
        assertEquals(0xE0, bytes[1] & 0xE0);
        // A recording this long must not show the short-recording warning.
        assertNull(ShadowToast.getTextOfLatestToast());

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AudioActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("net.ralvaza.yinxun.message.displayMode", -1));
        String link = next.getStringExtra("net.ralvaza.yinxun.message.yinxunLink");
        Realm realm = Realm.getInstance(app);
        AudioItem item = realm.where(AudioItem.class).equalTo("link", link).findFirst();
        assertEquals(sha1, item.getAudioSha1());
        // The item's link must equal the SHA-1 that AudioDigest computes from the item itself.
        assertEquals(link, AudioDigest.computeSha1(item));
        assertTrue(item.getDuration() >= 1100 && item.getDuration() < 5000);
        assertNotNull(realm.where(Hint.class).equalTo("link", link).findFirst());
        realm.close();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clickPageTapTogglesHoldsPagerAndWarnsWhenShort() {
        // A left swipe moves to page 1, the click page; its dot and tips text become the selected
        // ones.
        swipe(true);
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertTrue(activity.dotsContainer.getChildAt(1).isSelected());
        assertFalse(activity.dotsContainer.getChildAt(0).isSelected());
        assertEquals(app.getColor(R.color.tips_selected), activity.tipsClick.getCurrentTextColor());
        assertEquals(app.getColor(R.color.tips_unselected), activity.tipsHold.getCurrentTextColor());

        View button = activity.clickPage.getView().findViewById(R.id.recordHoldBtn);
        button.performClick();
        assertTrue(activity.clickPage.isRecording);
        // A swipe back to the hold page is held off while recording.
        swipe(false);
        assertEquals(1, activity.viewPager.getCurrentItem());

        button.performClick();
        assertFalse(activity.clickPage.isRecording);
        assertEquals(app.getString(R.string.tips_record_warning), ShadowToast.getTextOfLatestToast());
        // A short recording is still saved.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void failedStartLeavesThePageIdle() throws Exception {
        // A file where the recordings folder belongs: the recorder can't start.
        File dir = app.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        // A plain file now sits where the music directory should be, so the recorder cannot write
        // its output.
        assertTrue(dir.delete() && dir.createNewFile());
        View page = activity.holdPage.getView();
        page.findViewById(R.id.recordHoldBtn).performLongClick();
        // After the failed start, the page must be back in its idle state: not recording, screen
        // allowed to sleep, hold-to-start tips shown.
        assertFalse(activity.holdPage.isRecording);
        assertFalse(page.getKeepScreenOn());
        assertEquals(app.getString(R.string.tips_hold_to_start),
                ((TextView) page.findViewById(R.id.tips)).getText().toString());
    }

    @Test
    public void timerTurnsAlertAfter50sAndStopsAt61s() throws Exception {
        TextView time = activity.findViewById(R.id.record_time);
        activity.holdPage.getView().findViewById(R.id.recordHoldBtn).performLongClick();
        // Move the recorder's start back instead of waiting: updateTimer compares it with new Date().
        Field f = RecorderActivity.class.getDeclaredField("mp3Recorder");
        f.setAccessible(true);
        Date start = ((net.ralvaza.yinxun.mp3recorder.Mp3Recorder) f.get(activity)).getStartDate();
        long t0 = start.getTime();
        start.setTime(t0 - 50_000);
        // 200 ms lets the timer run again; the text shows elapsed time as mm:ss.
        idle(200);
        assertEquals("00:50", time.getText().toString());
        assertEquals(app.getColor(R.color.primary), time.getCurrentTextColor());
        start.setTime(t0 - 51_000);
        idle(200);
        assertEquals("00:51", time.getText().toString());
        // At 50 s the colour is still primary; at 51 s it turns to the alert colour.
        assertEquals(app.getColor(R.color.record_alert), time.getCurrentTextColor());
        assertTrue(activity.holdPage.isRecording);
        start.setTime(t0 - 61_000);
        idle(200);
        // At 61 s the recording has stopped on its own, and the display shows 01:01.
        assertFalse(activity.holdPage.isRecording);
        assertEquals("01:01", time.getText().toString());
    }
}
