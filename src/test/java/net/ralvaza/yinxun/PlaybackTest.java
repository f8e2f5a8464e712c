/*
 * Tests AudioPlayerService under Robolectric: the order of PlaybackListener events through load,
 * play, pause, resume, completion, superseded loads, reset and a failed fetch, then the mini
 * player bar, detail link and share sheet that AudioListActivity shows once a stored recording is
 * played. The static helpers are package-visible so other tests can reuse them. item puts an empty
 * mp3 on disk and tells ShadowMediaPlayer how long it plays. registerService makes bindService
 * hand out one known service instance. The clock moves only when the main looper is idled, so
 * every check about timing comes after an idle or idleFor call.
 */
package net.ralvaza.yinxun;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.realm.Realm;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import net.ralvaza.yinxun.a.AudioItem;
import net.ralvaza.yinxun.a.Hint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    /**
     * The Robolectric application supplies the external files directory and the shadow that
     * answers bindService.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** An item whose <sha1>.mp3 is on disk (when onDisk) and playable for durationMs. */
    static AudioItem item(Application app, String link, String sha1, boolean onDisk, int durationMs) throws Exception {
        AudioItem a = new AudioItem();
        a.setLink(link);
        a.setTitle("标题" + link);
        a.setDescription("描述" + link);
        a.setAudioSha1(sha1);
        a.setDuration(durationMs);
        // Nothing is created when onDisk is false, so the service finds no <sha1>.mp3 and has to
        // fetch it.
        File f = new File(app.getExternalFilesDir(Environment.DIRECTORY_MUSIC), sha1 + ".mp3");
        if (onDisk) {
            f.getParentFile().mkdirs();
            // createNewFile returns false for an existing file, so reusing a sha1 within one test
            // fails here.
            assertTrue(f.createNewFile());
            // The file is empty; ShadowMediaPlayer plays it only because MediaInfo is registered
            // under the same path, with durationMs as its duration and 0 as its preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getPath()),
                    new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        }
        return a;
    }

    static AudioPlayerService registerService(Application app) {
        AudioPlayerService svc = Robolectric.buildService(AudioPlayerService.class).create().get();
        // Any bindService for AudioPlayerService now receives svc's binder, so an activity built
        // afterwards talks to this same instance.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, AudioPlayerService.class), svc.onBind(null));
        return svc;
    }

    static void idle() {
        // Runs the main-looper tasks that are already due; the clock does not move.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void serviceLoadsPlaysPausesResumesCompletesAndStopsOnMissingFile() throws Exception {
        // The service is called directly here, without binding.
        AudioPlayerService svc = Robolectric.buildService(AudioPlayerService.class).create().get();
        List<String> events = new ArrayList<>();
        AudioPlayerService.PlaybackListener rec = new AudioPlayerService.PlaybackListener() {
            public void onStart() { events.add("START"); }
            public void onPause() { events.add("PAUSE"); }
            public void onStop() { events.add("STOP"); }
            public void onComplete() { events.add("COMPLETE"); }
            public void onLoadStart() { events.add("LOAD_START"); }
            public void onLoadFinish() { events.add("LOAD_FINISH"); }
        };
        AudioItem a = item(app, "l1", "aaa1", true, 2000);
        svc.play(a, rec);
        idle();
        // START arrives before LOAD_FINISH. Nothing plays before this idle, because the player is
        // prepared on the looper.
        assertEquals(List.of("LOAD_START", "START", "LOAD_FINISH"), events);
        assertTrue(svc.isPlaying());
        assertEquals("l1", svc.getCurrentAudio().getLink());

        events.clear();
        svc.pause();
        // A second pause while already paused must add no event.
        svc.pause(); // not playing: no second PAUSE
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        int pos = svc.getCurrentPosition();
        svc.play(a, rec); // same link resumes where it was, no new load
        idle();
        assertEquals(List.of("PAUSE", "START"), events);
        assertEquals(pos, svc.getCurrentPosition());

        events.clear();
        // The clock never advanced during playback, so about 2000 ms of the item remain; 2500 ms
        // covers them and COMPLETE must fire exactly once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(List.of("COMPLETE"), events);

        // A download finishing after another item was chosen, or after reset, is dropped.
        events.clear();
        // Both plays start loading before any idle. Only the later one may reach START, and the
        // 7000 ms duration proves that "now" won over "late".
        svc.play(item(app, "late", "eee5", true, 3000), rec);
        svc.play(item(app, "now", "fff6", true, 7000), rec);
        idle();
        assertEquals(List.of("LOAD_START", "LOAD_START", "START", "LOAD_FINISH"), events);
        assertEquals(7000, svc.getDuration());
        events.clear();
        svc.play(item(app, "gone", "ggg7", true, 3000), rec);
        // reset comes before the load finishes, so only LOAD_START is recorded and nothing plays
        // afterwards.
        svc.reset();
        idle();
        assertEquals(List.of("LOAD_START"), events);
        assertFalse(svc.isPlaying());

        // A file not on disk is fetched; without a network the fetch fails.
        events.clear();
        svc.play(item(app, "l2", "bbb2", false, 1000), rec);
        // LOAD_START is reported synchronously, before any idle.
        assertEquals(List.of("LOAD_START"), events);
        // The fetch runs off the main thread, so the test sleeps in real time and drains the
        // looper until three events arrive or 15 seconds pass.
        long deadline = System.currentTimeMillis() + 15000;
        while (events.size() < 3 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            idle();
        }
        // A failed fetch reports LOAD_FINISH first, then STOP.
        assertEquals(List.of("LOAD_START", "LOAD_FINISH", "STOP"), events);
        assertFalse(svc.isPlaying());
    }

    private AudioListActivity listWithOwnRecording(AudioItem a) {
        // The item and its Hint are written in one transaction, so the my-recordings tab has
        // exactly this row when the activity starts.
        Realm realm = Realm.getInstance(app);
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(a);
        realm.copyToRealmOrUpdate(new Hint(a));
        realm.commitTransaction();
        realm.close();
        // The service is registered before the activity is built so that the activity binds to it
        // during setup.
        registerService(app);
        AudioListActivity act = Robolectric.buildActivity(AudioListActivity.class).setup().get();
        idle();
        return act;
    }

    private static View userRow(AudioListActivity act) {
        for (android.app.Fragment f : act.getFragmentManager().getFragments()) {
            if (f instanceof UserAudioFragment) {
                // Row 0 is the one stored recording; this throws if the fragment has no view yet.
                return ((RecyclerView) f.getView().findViewById(R.id.recyclerView)).getChildAt(0);
            }
        }
        throw new AssertionError("no UserAudioFragment");
    }

    private static int iconOf(ImageView v) {
        // Reports which drawable resource the icon was created from, which is how play and pause
        // icons are told apart.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void miniPlayerShowsPlaysOpensDetailAndCloses() throws Exception {
        AudioListActivity act = listWithOwnRecording(item(app, "mine", "ccc3", true, 5000));
        View bar = act.findViewById(R.id.player_container);
        ImageView control = act.findViewById(R.id.player_control_btn);
        // The bar stays hidden until something plays.
        assertNotEquals(View.VISIBLE, bar.getVisibility());

        userRow(act).findViewById(R.id.play_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The record button sits above the bar from the first show on.
        assertTrue(bar.getHeight() > 0);
        // The fab must be raised by exactly the bar's height, within half a pixel, on the very
        // first show.
        assertEquals(-bar.getHeight(), act.findViewById(R.id.fab).getTranslationY(), 0.5f);
        assertEquals("标题mine", ((TextView) act.findViewById(R.id.player_title)).getText().toString());
        assertEquals("描述mine", ((TextView) act.findViewById(R.id.player_desc)).getText().toString());
        assertTrue(act.playerService.isPlaying());
        assertEquals(R.drawable.ic_pause_white_24dp, iconOf(control));

        // Pausing from the bar takes effect synchronously, without an idle.
        control.performClick();
        assertFalse(act.playerService.isPlaying());
        assertEquals(R.drawable.ic_play_arrow_white_24dp, iconOf(control));

        // Tapping the text area opens AudioActivity for the playing item's link.
        act.findViewById(R.id.player_text_container).performClick();
        Intent open = shadowOf(act).getNextStartedActivity();
        assertEquals(AudioActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("mine", open.getStringExtra(AudioActivity.EXTRA_YINXUN_LINK));

        act.findViewById(R.id.player_close_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void shareSheetCarriesTitleDescriptionAndServerAddress() throws Exception {
        AudioListActivity act = listWithOwnRecording(item(app, "s", "ddd4", true, 5000));
        userRow(act).findViewById(R.id.play_btn).performClick();
        idle();
        // Expects a chooser wrapping ACTION_SEND. Its text is the title, the description and the
        // item's audio URL, one per line; the URL ends in <sha1>.mp3 under the server's audio
        // path.
        act.findViewById(R.id.player_share_btn).performClick();
        Intent chooser = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("标题s", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("标题s\n描述s\nhttp://127.0.0.1:8080/audio/ddd4.mp3", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
