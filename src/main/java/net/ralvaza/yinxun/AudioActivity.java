/*
 * Shows one stored audio record, chosen by the link passed in the starting intent, with playback
 * through a bound service, a cover image, a banner ad and a row of action buttons. onCreate wires
 * the views and listeners, reads the extras, looks the record up in Realm, binds the player
 * service and then fills the screen through refreshUi. The button row depends on whether a Hint
 * exists for the record's link: with one the user can share, edit or delete, and without one the
 * user can share or toggle a favourite Keyword. Edits made in the dialog go through persistEdits,
 * which hashes the changed record into a new link and stores it with a new Hint. The realm
 * instance, the current audio record and displayMode are shared by every method, and onDestroy
 * closes the realm and unbinds the service.
 */
package net.ralvaza.yinxun;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerView;
import com.umeng.analytics.MobclickAgent;

import io.realm.Realm;
import io.realm.RealmResults;

import net.ralvaza.yinxun.a.AudioItem;
import net.ralvaza.yinxun.a.Hint;
import net.ralvaza.yinxun.a.Keyword;
import net.ralvaza.yinxun.b.AudioDigest;
import net.ralvaza.yinxun.b.DensityUtils;
import net.ralvaza.yinxun.b.ShareHelper;

import java.util.Calendar;
import java.util.Date;

public class AudioActivity extends AppCompatActivity {
    private Button shareButton;
    private Button favouriteButton;
    private Button deleteButton;
    private Button detailLinkButton;
    private TextView titleView;
    private TextView timeView;
    TextView descView;
    private TextView durationText;
    private TextView positionText;
    ImageButton coverButton;
    ImageView backgroundView;
    private SeekBar seekBar;
    private RelativeLayout adContainer;
    private EditText titleInput;
    private EditText descInput;
    AlertDialog editDialog;

    private View editDialogView;
    CheckBox adLinkCheckBox;
    EditText adLinkInput;

    Bitmap playBitmap;
    Bitmap playPressBitmap;
    Bitmap pauseBitmap;
    Bitmap pausePressBitmap;
    ImageView defaultAdImage;

    /**
     * Intent extra keys read in onCreate; the link extra selects the AudioItem whose "link" field
     * matches it.
     */
    public static final String EXTRA_DISPLAY_MODE = "net.ralvaza.yinxun.message.displayMode";
    public static final String EXTRA_YINXUN_LINK = "net.ralvaza.yinxun.message.yinxunLink";
    public static final int MODE_VIEW = 0;
    public static final int MODE_EDIT = 1;
    /**
     * MODE_EDIT is set by startEditing and cleared after saving or discarding; showEditDialog,
     * persistEdits and confirmSaveEdits do nothing unless the mode is MODE_EDIT.
     */
    int displayMode = MODE_VIEW;
    private String yinxunLink = "";

    boolean isPlaying = false;


    /**
     * Stays null when the activity finishes early for a missing link, which is why onDestroy
     * checks it before closing.
     */
    private Realm realm = null;
    private RealmResults<AudioItem> resultsList;

    AudioItem audio = null;

    AudioPlayerService audioService;
    AudioPlayerService.PlaybackListener serviceCallback;

    /**
     * onDestroy unbinds only while this is true and clears it afterwards, so the connection is
     * never unbound twice.
     */
    boolean isServiceBound = false;
    private ServiceConnection serviceConnection = new AudioActivityServiceConnection(this);
    /**
     * The runnable is posted on this handler, and onDestroy removes any pending posts so nothing
     * touches the views after the activity is destroyed.
     */
    Handler handler;
    Runnable progressRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("音讯详情");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));

        shareButton = findViewById(R.id.btn1);
        favouriteButton = findViewById(R.id.btn2);
        deleteButton = findViewById(R.id.btn3);
        detailLinkButton = findViewById(R.id.detail_link_btn);

        backgroundView = findViewById(R.id.background);
        coverButton = findViewById(R.id.cover_button);
        titleView = findViewById(R.id.audio_title);
        timeView = findViewById(R.id.audio_time);
        descView = findViewById(R.id.audio_desc);
        durationText = findViewById(R.id.audio_bar_duration_text);
        positionText = findViewById(R.id.audio_bar_position_text);
        seekBar = findViewById(R.id.audio_bar);

        adContainer = findViewById(R.id.ad_container);
        defaultAdImage = findViewById(R.id.default_ad_image);
        // adContainer must be found before this call, because the banner view is added to it.
        loadBannerAd();

        // The editor view is inflated once and reused each time the dialog opens, so its inputs
        // keep their text and checkbox state between openings.
        editDialogView = getLayoutInflater().inflate(R.layout.dialog_editor, null);
        titleInput = editDialogView.findViewById(R.id.title);
        descInput = editDialogView.findViewById(R.id.desc);
        adLinkCheckBox = editDialogView.findViewById(R.id.ad_link_checkbox);
        adLinkInput = editDialogView.findViewById(R.id.ad_link);

        // All four button images are decoded up front so the cover button can switch between play
        // and pause images without decoding again.
        playBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cover_play_button_160dp);
        playPressBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cover_play_button_press_160dp);
        pauseBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cover_pause_button_160dp);
        pausePressBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cover_pause_button_press_160dp);

        handler = new Handler();
        progressRunnable = new ProgressUpdateRunnable(this);

        seekBar.setOnSeekBarChangeListener(new AudioSeekBarListener(this));
        serviceCallback = new AudioPlaybackStateListener(this);
        // Playback starts stopped (isPlaying is false), so the play image is shown first.
        coverButton.setImageBitmap(playBitmap);
        coverButton.setOnTouchListener(new AudioPlayTouchListener(this));
        coverButton.setOnClickListener(new PlayPauseClickListener(this));

        adLinkCheckBox.setOnCheckedChangeListener(new CheckedVisibilityListener(this));

        // The save button is built without a listener, and setCancelable(false) keeps the back key
        // and outside taps from closing the dialog.
        editDialog = new AlertDialog.Builder(this)
                .setView(editDialogView)
                .setTitle("编辑音讯")
                .setIcon(R.drawable.ic_mode_edit_black_24dp)
                .setPositiveButton("保存", null)
                .setNegativeButton("取消", new ClearInputClickListener(this))
                .setCancelable(false)
                .create();
        editDialog.setOnShowListener(new DialogShowListener(this));

        Intent intent = getIntent();
        // A missing extra falls back to MODE_VIEW.
        displayMode = intent.getIntExtra(EXTRA_DISPLAY_MODE, MODE_VIEW);
        // getStringExtra returns null when the extra is absent, so the check below tests for null
        // as well as for an empty string.
        yinxunLink = intent.getStringExtra(EXTRA_YINXUN_LINK);

        if (yinxunLink != null && !yinxunLink.equals("")) {
            // Realm is opened only on this path, and every later query and transaction uses this
            // instance.
            realm = Realm.getInstance(this);
            AudioItem stored = realm.where(AudioItem.class)
                    .equalTo("link", yinxunLink)
                    .findFirst();
            // A link with no matching record ends the activity with an error toast before any
            // service is bound.
            if (stored == null) {
                finishWithError();
                return;
            }
            audio = AudioItem.copy(stored);
            // Binding comes before refreshUi, and both rely on audio being set just above.
            bindPlayerService();
            refreshUi();
        } else {
            finishWithError();
        }
    }

    // Convert time such as 1005 seconds to 16:45
    // Seconds precision only
    private void formatTime(TextView textView, long milli) {
        String seconds;
        String minutes;

        // Worked example: 1005000 ms gives s = 1005 % 60 = 45 and m = 16, shown as "16:45".
        // Minutes do not roll over into hours, so 3725000 ms shows as "62:05".
        long s = milli / 1000 % 60;
        long m = milli / 1000 / 60;

        if (s < 10) {
            seconds = "0" + s;
        } else {
            seconds = "" + s;
        }

        if (m < 10) {
            minutes = "0" + m;
        } else {
            minutes = "" + m;
        }

        String time = minutes + ":" + seconds;
        textView.setText(time);
    }

    /**
     * Position and duration are in milliseconds and serve directly as seek bar units. A duration
     * of -1 updates only the position and leaves the duration label and the bar maximum unchanged.
     */
    void updateProgress(int position, int duration) {
        formatTime(positionText, position);
        seekBar.setProgress(position);

        if (duration != -1) {
            formatTime(durationText, duration);
            seekBar.setMax(duration);
        }
    }

    private void bindPlayerService() {
        // Shows 0 against the stored duration so the bar has a range before the service connects
        // and reports real progress.
        updateProgress(0, audio.getDuration());
        Intent playerService = new Intent(this, AudioPlayerService.class);
        bindService(playerService, serviceConnection, BIND_AUTO_CREATE);
    }

    private void refreshUi() {
        updateActionButtons();
        updateInfo();
        loadCover();
    }

    final void updateActionButtons() {
        // A Hint for this link makes the record editable and deletable here. Without one, the
        // favourite button reflects whether a Keyword exists, and the delete button is hidden.
        Hint hint = realm.where(Hint.class)
                .equalTo("link", audio.getLink())
                .findFirst();
        boolean isHint = hint != null;

        Keyword keyword = realm.where(Keyword.class)
                .equalTo("link", audio.getLink())
                .findFirst();
        boolean hasKeyword = keyword != null;


        if (isHint) {
            shareButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_share_black_24dp, 0, 0);
            shareButton.setText(R.string.btn_share);
            shareButton.setOnClickListener(new HintShareClickListener(this));

            favouriteButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_mode_edit_black_24dp, 0, 0);
            favouriteButton.setText(R.string.btn_edit);
            favouriteButton.setOnClickListener(new EditClickListener(this));

            deleteButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_delete_black_24dp, 0, 0);
            deleteButton.setText(R.string.btn_delete);
            deleteButton.setOnClickListener(new DeleteClickListener(this));
        } else {
            shareButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_share_black_24dp, 0, 0);
            shareButton.setText(R.string.btn_share);
            shareButton.setOnClickListener(new ShareClickListener(this));

            if (hasKeyword) {
                favouriteButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_star_border_black_24dp, 0, 0);
                favouriteButton.setText(R.string.btn_cancel_favourite);
                favouriteButton.setOnClickListener(new RemoveFavouriteClickListener(this));
            } else {
                favouriteButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_star_black_24dp, 0, 0);
                favouriteButton.setText(R.string.btn_add_favourite);
                favouriteButton.setOnClickListener(new AddFavouriteClickListener(this));
            }
            deleteButton.setVisibility(View.GONE);
        }

        // The detail button is shown only when the record has a non-empty detail link.
        if(!audio.getDetailLink().equals("")) {
            detailLinkButton.setOnClickListener(new DetailLinkClickListener(this));
            detailLinkButton.setVisibility(View.VISIBLE);
        } else {
            detailLinkButton.setVisibility(View.GONE);
        }
    }

    final void updateInfo() {
        // Empty titles and descriptions are replaced with defaults inside a transaction, so the
        // defaults are written through the realm.
        realm.beginTransaction();
        if (audio.getTitle().equals("")) {
            audio.setTitle("音讯");
        }
        if (audio.getDescription().equals("")) {
            audio.setDescription("由音讯APP生成");
        }
        realm.commitTransaction();

        String title = audio.getTitle();
        String desc = audio.getDescription();
        long ts = audio.getTimestamp();

        // The timestamp is stored in seconds, so it is multiplied by 1000 for Date. Calendar.MONTH
        // counts from 0, hence the +1.
        Date date = new Date(ts * 1000);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);

        // Only the hour and minute are zero-padded: 9:05 on day 3 of month 7 shows as "…7月3日
        // 09:05".
        String time = year + "年" + month + "月" + day + "日 " + (hour < 10 ? "0" + hour
                : hour) + ":" + (minute < 10 ? "0" + minute : minute);

        timeView.setText(time);
        titleView.setText(title);
        descView.setText(desc);
    }

    private void loadCover() {
        // An empty hash is saved as the "default_cover" marker, so later visits take the
        // default-image branch.
        if (audio.getImageSha1().equals("")) {
            realm.beginTransaction();
            audio.setImageSha1("default_cover");
            realm.commitTransaction();
        }

        // Each branch makes two loads: a 512dp fit-centered image for one target and a 160dp
        // center-cropped image for another. The default branch uses fixed image names, and the
        // other branch builds the URL from the record's image hash.
        if (audio.getImageSha1().equals("default_cover")) {
            Glide.with(this).load("http://images.example/image/default_coverw.jpg")
                    .override(DensityUtils.dpToPx(512.0f, getApplicationContext()), DensityUtils.dpToPx(512.0f, getApplicationContext()))
                    .placeholder(R.drawable.default_coverw)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .fitCenter()
                    .into(new AudioImageTarget(this));

            Glide.with(this).load("http://images.example/image/default_cover.jpg")
                    .override(DensityUtils.dpToPx(160.0f, getApplicationContext()), DensityUtils.dpToPx(160.0f, getApplicationContext()))
                    .placeholder(R.drawable.default_cover)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(new AudioDefaultBackgroundTarget(this));
        } else {
            Glide.with(this).load("http://images.example/image/" + audio.getImageSha1() + ".jpg")
                    .override(DensityUtils.dpToPx(512.0f, getApplicationContext()), DensityUtils.dpToPx(512.0f, getApplicationContext()))
                    .placeholder(R.drawable.default_coverw)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .fitCenter()
                    .into(new AudioFadedImageTarget(this));

            Glide.with(this).load("http://images.example/image/" + audio.getImageSha1() + ".jpg")
                    .override(DensityUtils.dpToPx(160.0f, getApplicationContext()), DensityUtils.dpToPx(160.0f, getApplicationContext()))
                    .placeholder(R.drawable.default_cover)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(new AudioBackgroundTarget(this));
        }

    }

    final void shareAudio() {
        new ShareHelper().share(audio, this);
    }

    /**
     * The mode must be MODE_EDIT before showEditDialog runs, because that method does nothing in
     * view mode.
     */
    final void startEditing() {
        displayMode = MODE_EDIT;
        showEditDialog();
        updateInfo();
        updateActionButtons();
    }

    final void showRemoveFavouriteDialog() {
        new AlertDialog.Builder(this)
                .setMessage("是否从收藏夹删除?")
                .setIcon(R.drawable.ic_warning_black_24dp)
                .setTitle("警告")
                .setPositiveButton("删除", new RemoveFavouriteDialogListener(this))
                .setNegativeButton("取消", new CancelDialogListener(this))
                .show();
    }

    /**
     * The Keyword is written before the buttons are refreshed, so the favourite button switches to
     * its remove form at once.
     */
    final void addFavourite() {
        addKeywordRecord();
        updateActionButtons();
        Toast.makeText(this, "已添加到收藏夹", Toast.LENGTH_SHORT).show();
    }

    final void showDeleteDialog() {
        new AlertDialog.Builder(this)
                .setMessage("是否删除语音?")
                .setIcon(R.drawable.ic_warning_black_24dp)
                .setTitle("警告")
                .setPositiveButton("删除", new DeleteAudioDialogListener(this))
                .setNegativeButton("取消", new DismissDialogListener(this))
                .show();
    }

    /**
     * persistEdits runs while the mode is still MODE_EDIT, because it does nothing in view mode;
     * only then is the mode switched back.
     */
    private void saveAndExitEdit() {
        persistEdits();
        displayMode = MODE_VIEW;
        updateInfo();
        updateActionButtons();
        Toast.makeText(this, "已保存", Toast.LENGTH_SHORT).show();
    }

    /**
     * Only the title and description are compared, so a change to the detail link alone closes
     * edit mode without a save prompt.
     */
    private void confirmSaveEdits() {
        if (displayMode == MODE_EDIT) {
            if (audio.getTitle().equals(titleInput.getText().toString())
                    && audio.getDescription().equals(descInput.getText().toString())) {
                displayMode = MODE_VIEW;
                updateInfo();
                updateActionButtons();
            } else {
                new AlertDialog.Builder(this)
                        .setMessage("是否保存修改?")
                        .setIcon(R.drawable.ic_warning_black_24dp)
                        .setTitle("警告")
                        .setPositiveButton("保存", new SaveDialogListener(this))
                        .setNegativeButton("放弃修改", new ResetDialogListener(this))
                        .show();
            }
        }
    }

    private void showEditDialog() {
        if (displayMode == MODE_EDIT) {
            titleInput.setText(audio.getTitle());
            descInput.setText(audio.getDescription());
            // The checkbox is only ever ticked here, never cleared, so its earlier state remains
            // when the record has no detail link.
            if (!audio.getDetailLink().equals("")) {
                adLinkInput.setText(audio.getDetailLink());
                adLinkCheckBox.setChecked(true);
            }
            editDialog.show();
        }
    }

    final void persistEdits() {
        if (displayMode == MODE_EDIT) {
            String title = titleInput.getText().toString();
            // Empty inputs fall back to the same defaults that updateInfo applies.
            if (title.equals("")) {
                title = "音讯";
            }

            String desc = descInput.getText().toString();
            if (desc.equals("")) {
                desc = "由音讯APP生成";
            }

            String detailLink = "";
            if (adLinkCheckBox.isChecked()) {
                String tmpDetailLink = adLinkInput.getText().toString();
                String linkHead = tmpDetailLink.substring(0, 5);
                String linkTail = tmpDetailLink.substring(5);
                detailLink = linkHead.toLowerCase() + linkTail;
            } else {
                adLinkInput.setText("");
            }

            // Nothing is written unless the title, description or detail link actually changed.
            if (!audio.getTitle().equals(title)
                    || !audio.getDescription().equals(desc)
                    || !audio.getDetailLink().equals(detailLink)
                    ) {

                AudioItem tmpAudio = AudioItem.copy(audio);
                tmpAudio.setTitle(title);
                tmpAudio.setDescription(desc);
                tmpAudio.setDetailLink(detailLink);

                // The link is a SHA-1 of the edited copy, so any edit gives the record a new link.
                String hash = AudioDigest.computeSha1(tmpAudio);
                tmpAudio.setLink(hash);

                // The old Hint is looked up by the old link and removed before the record is
                // stored under the new hash.
                Hint hint = realm.where(Hint.class)
                        .equalTo("link", audio.getLink())
                        .findFirst();

                if (hint != null) {
                    realm.beginTransaction();
                    hint.removeFromRealm();
                    realm.commitTransaction();
                }

                realm.beginTransaction();
                // audio is reassigned to the realm copy, and the new Hint is built from the same
                // edited copy, so both use the new link.
                audio = realm.copyToRealmOrUpdate(tmpAudio);
                realm.copyToRealmOrUpdate(new Hint(tmpAudio));
                realm.commitTransaction();
            }
        }
    }

    /**
     * The player service is reset only when a Hint was actually removed and the service is
     * connected.
     */
    final void removeHintRecord() {
        Hint hint = realm.where(Hint.class)
                .equalTo("link", audio.getLink())
                .findFirst();
        if (hint != null) {
            realm.beginTransaction();
            hint.removeFromRealm();
            realm.commitTransaction();
            if (audioService != null) {
                audioService.reset();
            }
        }
    }

    final void removeKeywordRecord() {
        Keyword keyword = realm.where(Keyword.class)
                .equalTo("link", audio.getLink())
                .findFirst();
        if (keyword != null) {
            realm.beginTransaction();
            keyword.removeFromRealm();
            realm.commitTransaction();
        }
    }

    /**
     * The Keyword is built from the current audio record and written with copyToRealmOrUpdate
     * inside a transaction.
     */
    private void addKeywordRecord() {
        Keyword keyword = new Keyword(audio);
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(keyword);
        realm.commitTransaction();
    }

    private void finishWithError() {
        // The toast uses the application context because the activity is already finishing.
        finish();
        Toast.makeText(getApplicationContext(), "无法查看语音", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pending progress updates are cancelled first, then realm listeners are removed and the
        // realm closed, and finally the service is unbound.
        if (handler != null) {
            handler.removeCallbacks(progressRunnable);
        }

        if (resultsList != null) {
            resultsList.removeChangeListeners();
        }

        if (realm != null) {
            realm.close();
        }

        if (isServiceBound) {
            unbindService(serviceConnection);
            isServiceBound = false;
        }
    }

    /**
     * Scales the cover to fill the screen minus 80dp, taking the larger of the two scale ratios.
     * Example: at 480 dpi, adjust = 480/160 = 3; on a 1080×1920 screen the height is 1920 − 240 =
     * 1680, and a 512×512 image gets ratio max(3.28, 2.11) = 3.28.
     */
    void fitCover(ImageView coverImage) {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        float actDpi = getResources().getDisplayMetrics().densityDpi;
        float defDpi = DisplayMetrics.DENSITY_DEFAULT;
        float adjust = actDpi / defDpi;
        float height = size.y - 80 * adjust;
        float width = size.x;

        float picHeight = coverImage.getDrawable().getIntrinsicHeight();
        float picWidth = coverImage.getDrawable().getIntrinsicWidth();

        Matrix matrix = new Matrix();
        float ratio = Math.max(height / picHeight, width / picWidth);
        matrix.postScale(ratio, ratio);
        coverImage.setImageMatrix(matrix);
    }

    private void loadBannerAd() {
        String appId = "YOUR_AD_APP_ID";
        String posId = "YOUR_AD_POS_ID";
        BannerView bv = new BannerView(this, ADSize.BANNER, appId, posId);
        adContainer.addView(bv);
        // The banner reloads on a 30-second interval; AudioBannerAdListener receives its load
        // events.
        bv.setRefresh(30);
        bv.setADListener(new AudioBannerAdListener(this));
        bv.loadAD();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The listener can be attached only after the service has connected; onPause removes it,
        // so callbacks arrive only while the activity is resumed.
        if (audioService != null) {
            audioService.addListener(serviceCallback);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        if (audioService != null) {
            audioService.removeListener(serviceCallback);
        }
    }

}
