/*
 * Runs the app's main screen: four tabbed fragment pages over a pager, a floating button that
 * opens the recorder, and a bottom player bar that drives a bound AudioPlayerService. Fragment
 * adapters call onPlayRequested or onAudioSelected, which hand the item and the shared
 * playerListener to the service and slide the bar in. Because bindService completes
 * asynchronously, playerService may still be null, so every use checks it first. onResume attaches
 * the listener and rebuilds the bar from the service's current item as stored in Realm, and
 * onPause detaches it, so the listener is attached only while the screen is in front.
 */
package net.ralvaza.yinxun;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ralvaza.yinxun.a.AudioItem;
import net.ralvaza.yinxun.b.ShareHelper;
import net.ralvaza.yinxun.util.VersionCheckTask;

import io.realm.Realm;

import com.umeng.analytics.MobclickAgent;

public class AudioListActivity extends MainActivity implements View.OnClickListener,
        FavouriteAdapter.FavouriteItemListener,
        TopicListAdapter.OnAudioSelectedListener, UserAudioAdapter.OnUserAudioSelectedListener,
        AudioListAdapter.AudioPlayListener {

    /**
     * Static, so the item last chosen here outlives this activity instance; the share button and
     * the detail screen read it.
     */
    static AudioItem currentAudio;
    AudioPlayerService playerService;
    /**
     * Kept in a field because the service holds listeners only through weak references; without
     * this strong reference the listener could be collected and silently dropped.
     */
    AudioPlayerService.PlaybackListener playerListener;
    ImageView playControlButton;
    /**
     * onDestroy unbinds only when this is true and clears it after unbinding.
     */
    boolean bound = false;

    /**
     * Tracks the bar's target state, so showPlayer and hidePlayer start their slide only on a real
     * change and not on every repeated call.
     */
    private boolean playerVisible = false;
    private ServiceConnection serviceConnection = new AudioServiceConnection(this);
    /** Opened in onCreate for onResume's lookups, closed in onDestroy. */
    private Realm realm;

    private TabLayout tabLayout;
    private ImageView shareButton, closeButton;
    private FloatingActionButton fab;
    private ViewPager viewPager;
    LinearLayout playerContainer;
    private LinearLayout playerTextContainer;
    private TextView playerTitle;
    TextView playerDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_list);
        super.initViews();

        // Turns off automatic per-activity duration tracking in the analytics agent; the onResume
        // and onPause calls below report to the agent instead.
        MobclickAgent.openActivityDurationTrack(false);

        new VersionCheckTask(new UpdateCheckListener(this, this)).execute("0");

        tabLayout = findViewById(R.id.tabs);
        fab = findViewById(R.id.fab);
        viewPager = findViewById(R.id.viewpager);
        playerContainer = findViewById(R.id.player_container);
        playerTextContainer= findViewById(R.id.player_text_container);
        playerTitle = findViewById(R.id.player_title);
        playerDesc = findViewById(R.id.player_desc);
        playControlButton = findViewById(R.id.player_control_btn);
        shareButton = findViewById(R.id.player_share_btn);
        closeButton = findViewById(R.id.player_close_btn);

        // setupTabs needs the pager; if the layout has no pager, the tabs are left without an
        // adapter.
        if (viewPager != null) {
            setupTabs();
        }

        fab.setOnClickListener(new StartRecorderClickListener(this));
        playerTextContainer.setOnClickListener(this);
        playControlButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // Created before binding, so the listener already exists when the service connects and
        // when onResume or a play request passes it on.
        playerListener = new PlayerStateListener(this);
        realm = Realm.getInstance(this);

        bindPlayerService();
    }


    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_search) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Makes audio the current item and asks the service to play it. For an item the service
     * already has loaded, play resumes it and seekTo(0) restarts it from the beginning. For a new
     * item the service releases its player and starts a download, so the seek has an effect only
     * if a player exists by then. If the service is not connected yet, nothing plays, but the
     * title is still set and the bar still slides in.
     */
    @Override
    public void onPlayRequested(AudioItem audio) {
        currentAudio = audio;
        if (playerService != null) {
            playerService.play(currentAudio, playerListener);
            playerService.seekTo(0);

        }
        playerTitle.setText(currentAudio.getTitle());

        showPlayer();
    }

    @Override
    public void onAudioSelected(AudioItem audio) {
        onPlayRequested(audio);
    }

    /**
     * Dispatches on the clicked view's id. The control button toggles between pause and play, and
     * it resumes the service's own current item rather than the static field. Close pauses
     * playback before sliding the bar out, and the item stays current in the service.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.player_text_container) {
            openAudioDetail();
        }
        else if (view.getId() == R.id.player_control_btn) {
            if (playerService != null) {
                if (playerService.isPlaying()) {
                    playerService.pause();
                }
                else {
                    playerService.play(playerService.getCurrentAudio(), playerListener);
                }
            }
        }
        else if (view.getId() == R.id.player_share_btn) {
            new ShareHelper().share(currentAudio, this);
        }
        else if (view.getId() == R.id.player_close_btn) {
            if (playerService != null) {
                playerService.pause();
            }
            hidePlayer();
        }
    }

    /**
     * Opens the detail screen for the item shown in the bar, identified by its link.
     */
    private void openAudioDetail() {
        Intent intent = new Intent(this, AudioActivity.class);
        // MODE_VIEW here. RecorderActivity opens the same screen in MODE_EDIT for a fresh recording.
        // The link selects the item.
        intent.putExtra(AudioActivity.EXTRA_DISPLAY_MODE, AudioActivity.MODE_VIEW);
        intent.putExtra(AudioActivity.EXTRA_YINXUN_LINK, currentAudio.getLink());
        startActivity(intent);
    }

    /**
     * BIND_AUTO_CREATE starts the service if it is not running; the connection callback arrives
     * later on the main thread.
     */
    private void bindPlayerService() {
        Intent intent = new Intent(this, AudioPlayerService.class);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Slides the bar up from below while lifting the fab by the same distance. Example: a bar 120
     * px tall is first placed at translationY 120 and made visible, then animated to 0 over 250
     * ms, while the fab moves to -120 so it stays above the bar. The height is read at call time,
     * so it is 0 if the bar has not been laid out yet.
     */
    private void showPlayer() {
        if (! playerVisible) {
            playerVisible = true;
            int y = playerContainer.getHeight();

            ViewCompat.setTranslationY(playerContainer, y);
            playerContainer.setVisibility(View.VISIBLE);

            ViewCompat.animate(playerContainer).translationY(0f)
                    .setInterpolator(new FastOutSlowInInterpolator())
                    .setDuration(250L)
                    .setListener(new NoOpAnimatorListener(this))
                    .start();

            ViewCompat.animate(fab).translationY(-y)
                    .setInterpolator(new FastOutSlowInInterpolator())
                    .setDuration(250L)
                    .start();
        }
    }

    /**
     * The reverse of showPlayer: the bar slides down by its own height and the fab returns to 0,
     * both over 250 ms. HideOnAnimEndListener is attached only here, and it is notified when the
     * slide ends.
     */
    private void hidePlayer() {

        if (playerVisible) {
            playerVisible = false;

            int y = playerContainer.getHeight();

            ViewCompat.animate(playerContainer)
                    .translationY(y)
                    .setInterpolator(new FastOutSlowInInterpolator())
                    .setDuration(250L)
                    .setListener(new HideOnAnimEndListener(this))
                    .start();

            ViewCompat.animate(fab).translationY(0f)
                    .setInterpolator(new FastOutSlowInInterpolator())
                    .setDuration(250L)
                    .start();
        }
    }

    /**
     * Keeps pages and titles as two parallel lists that addPage grows together, so one position
     * indexes both; a position past the last added page throws from the list.
     */
    private static class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> pages = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        // Title shown on the tab
        @Override
        public CharSequence getPageTitle(int position) {
            return getTitle(position);
        }

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addPage(Fragment page, String title) {
            pages.add(page);
            titles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        public String getTitle(int position) {
            return titles.get(position);
        }
    }

    /**
     * Tab order follows the addPage calls: WebAudioFragment at position 0, then TopicFragment and
     * FavouriteFragment, and UserAudioFragment at 3. setupWithViewPager takes each tab's label
     * from getPageTitle.
     */
    private void setupTabs() {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());

        UserAudioFragment userAudioFragment = new UserAudioFragment();
        FavouriteFragment favouriteFragment = new FavouriteFragment();
        WebAudioFragment webAudioFragment = new WebAudioFragment();
        TopicFragment topicFragment = new TopicFragment();

        adapter.addPage(webAudioFragment, "音讯榜");
        adapter.addPage(topicFragment, "话题");
        adapter.addPage(favouriteFragment, "收藏");
        adapter.addPage(userAudioFragment, "我的");

        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Unbinds only if bound, then closes the Realm opened in onCreate; nothing may use the realm
     * after this.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewPager.clearOnPageChangeListeners();
        if (bound) {
            unbindService(serviceConnection);
            bound = false;
        }
        realm.close();
    }

    /**
     * Rebuilds the bar from the service, since playback may have changed while the screen was
     * away. The listener removed in onPause is added back. The static item is replaced by the
     * stored Realm record that has the same link as the service's item, which supplies the title
     * and description; if no record matches, the bar is hidden. The control icon shows pause while
     * the service is playing and play otherwise.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        if (playerService != null) {
            boolean hasCurrent = ! playerService.getCurrentAudio().getAudioSha1().equals("");
            if (hasCurrent) {
                playerService.addListener(playerListener);
                currentAudio = realm.where(AudioItem.class)
                    .equalTo("link", playerService.getCurrentAudio().getLink()).findFirst();
                if (currentAudio != null) {
                    playerTitle.setText(currentAudio.getTitle());
                    playerDesc.setText(currentAudio.getDescription());
                    showPlayer();
                }
                else {
                    hidePlayer();
                }
            } else {
                hidePlayer();
            }

            if (playerService.isPlaying()) {
                playControlButton.setImageResource(R.drawable.ic_pause_white_24dp);
            } else {
                playControlButton.setImageResource(R.drawable.ic_play_arrow_white_24dp);
            }
        }
    }

    /**
     * Detaches the listener so the service stops calling into this screen while it is not in
     * front; onResume attaches it again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

        if (playerService != null) {
            playerService.removeListener(playerListener);
        }
    }
}
