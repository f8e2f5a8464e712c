/*
 * Records MP3 audio from two interchangeable controls, a hold page and a click page in a two-dot
 * pager, and shows the elapsed time. The pages report through RecorderFragmentEventHandler:
 * onRecordingStarted starts the recorder and schedules a timer task, and onRecordingStopped
 * measures the length, stops both and reports it. The recorder's result listener is given this
 * activity, and saveRecording stores a new item and its hint in Realm, then opens the detail
 * screen in edit mode. startTime and recordDuration are set in onRecordingStopped and read by
 * saveRecording, so a save before any stop stores zeros.
 */
package net.ralvaza.yinxun;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralvaza.yinxun.a.AudioItem;
import net.ralvaza.yinxun.a.Hint;
import net.ralvaza.yinxun.mp3recorder.Mp3Recorder;
import net.ralvaza.yinxun.b.AudioDigest;

import io.realm.Realm;

import com.umeng.analytics.MobclickAgent;

public class RecorderActivity extends AppCompatActivity implements RecorderFragmentEventHandler {

    public static final String RECORD_TAG = "record";

    ViewPager viewPager;
    LinearLayout dotsContainer;
    TextView tipsHold;
    TextView tipsClick;

    private LinearLayout volumeContainer;

    HoldRecorderFragment holdPage;
    ClickRecorderFragment clickPage;

    private Mp3Recorder mp3Recorder;
    private TextView recordTimeView;
    Handler handler;
    private Runnable timerTask;

    /**
     * Milliseconds from the recorder's start date to the stop request; set in onRecordingStopped.
     */
    private long recordDuration = 0;
    /**
     * Recorder start time in epoch milliseconds, copied when recording stops.
     */
    private long startTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recorder);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_activity_recorder);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new RecorderBackListener(this));

        tipsHold = findViewById(R.id.tips_hold);
        tipsClick = findViewById(R.id.tips_click);
        viewPager = findViewById(R.id.btn_viewpager);
        dotsContainer = findViewById(R.id.indicator_dots);

        // Two dots, one for each recorder page; the first is selected.
        addDots(2);

        holdPage = new HoldRecorderFragment();
        clickPage = new ClickRecorderFragment();

        if(viewPager != null) {
            RecorderPagerAdapter adapter = new RecorderPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(holdPage);
            adapter.addFragment(clickPage);
            viewPager.setAdapter(adapter);
        }

        viewPager.setOnTouchListener(new RecorderTouchListener(this));

        viewPager.addOnPageChangeListener(new PagerPageListener(this));

        recordTimeView = findViewById(R.id.record_time);

        // Recordings go to the app's external music folder, the same folder the player service
        // downloads into.
        File dir = getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        mp3Recorder = new Mp3Recorder(dir, new RecorderResultListener(this));

        handler = new Handler();
        timerTask = new RecordTimerRunnable(this);

        volumeContainer = findViewById(R.id.volume_container);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopRecording();
        viewPager.clearOnPageChangeListeners();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void addDots(int count) {
        for (int i = 0; i < count; i++) {
            dotsContainer.addView(
                    (LayoutInflater.from(getApplicationContext())).inflate(R.layout.viewpager_dot_indicator, null));
        }
        dotsContainer.getChildAt(0).setSelected(true);
    }

    /**
     * Returns true once the recorder has started.
     */
    @Override
    public boolean onRecordingStarted() {
        try {
            mp3Recorder.start();
            // The first timer run is 200 ms after start. If start throws, the error is printed,
            // the timer is never scheduled and the page is told that nothing records.
            handler.postDelayed(timerTask, 200);
            return true;
        }
        catch(Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Measures from the recorder's start date to now. A take shorter than 1000 ms only shows a
     * warning; it is still stopped and reported. Example: a stop 850 ms after the start gives 850,
     * a toast, and an event of value 850 tagged with controllerType. The timer is cancelled, so
     * updateTimer is not scheduled again.
     */
    @Override
    public void onRecordingStopped(String controllerType) {
        startTime = mp3Recorder.getStartDate().getTime();
        recordDuration = new Date().getTime() - startTime;
        if (recordDuration < 1000) {
            Toast.makeText(this, R.string.tips_record_warning, Toast.LENGTH_SHORT).show();
        }
        mp3Recorder.stop();
        handler.removeCallbacks(timerTask);

        Map<String, String> durationMap = new HashMap<String, String>();
        durationMap.put("type", controllerType);
        MobclickAgent.onEventValue(this, "record_time", durationMap, (int) recordDuration);
    }

    /**
     * Stops the recorder and cancels any pending timer run; onDestroy calls it, so leaving the
     * screen ends a take.
     */
    public void stopRecording() {
        mp3Recorder.stop();
        handler.removeCallbacks(timerTask);
    }

    /**
     * Shows the elapsed whole seconds as mm:ss and pads each part below 10 with a zero, so 75 s
     * gives 01:15. Past 50 s the text turns to the alert colour, and at 61 s both pages are told
     * to stop. Does nothing when the recorder is not recording.
     */
    public void updateTimer() {
        if (mp3Recorder.isRecording()) {
            long diffSeconds = (new Date().getTime() - mp3Recorder.getStartDate().getTime())/1000;
            String minutes, seconds;
            minutes = diffSeconds/60 < 10 ? "0" + String.valueOf(diffSeconds/60) : String.valueOf(diffSeconds/60);
            seconds = diffSeconds%60 < 10 ? "0" + String.valueOf(diffSeconds%60) : String.valueOf(diffSeconds%60);
            recordTimeView.setText(minutes + ":" + seconds);

            // Both pages get the stop call, whichever of them started the take.
            if (diffSeconds >= 61) {
                clickPage.stopRecording();
                holdPage.stopRecording();
            }
            else if (diffSeconds > 50) {
                recordTimeView.setTextColor(getResources().getColor(R.color.record_alert));
            }
            else {
                recordTimeView.setTextColor(getResources().getColor(R.color.primary));
            }
        }
    }

    /**
     * Builds the item with a fixed title, description and cover key, a timestamp in seconds
     * (startTime/1000, so 5000 ms gives 5), the duration in milliseconds and the given audio hash.
     * The link is computed from the item after every other field is set. Item and hint go in one
     * transaction with copyToRealmOrUpdate, which overwrites a row that has the same primary key.
     * Then the detail screen opens in edit mode and this screen finishes.
     */
    public void saveRecording(String sha1) {
        AudioItem audio = new AudioItem();
        audio.setTitle("音讯");
        audio.setDescription("由音讯APP生成");
        audio.setTimestamp(startTime/1000);
        audio.setDuration((int)(recordDuration));
        audio.setAudioSha1(sha1);
        audio.setImageSha1("default_cover");
        audio.setLink(AudioDigest.computeSha1(audio));

        Hint hint = new Hint(audio);

        Realm realmPersist = Realm.getInstance(this);
        realmPersist.beginTransaction();
        realmPersist.copyToRealmOrUpdate(audio);
        realmPersist.copyToRealmOrUpdate(hint);
        realmPersist.commitTransaction();
        realmPersist.close();

        Intent intent = new Intent(this, AudioActivity.class);
        // MODE_EDIT here, as opposed to MODE_VIEW from the list screen.
        intent.putExtra(AudioActivity.EXTRA_DISPLAY_MODE, AudioActivity.MODE_EDIT);
        intent.putExtra(AudioActivity.EXTRA_YINXUN_LINK, audio.getLink());
        startActivity(intent);
        finish();
    }

    /**
     * Serves fragments in the order they were added: the hold page at 0 and the click page at 1.
     */
    private static class RecorderPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();

        public RecorderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment frag) {
            fragments.add(frag);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
