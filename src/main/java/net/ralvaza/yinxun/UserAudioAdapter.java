/*
 * Lists the audio items the user owns, newest first, or a single placeholder row with tips when
 * there are none. refreshAudios() reads every stored Hint and selects the AudioItems whose link
 * equals a Hint's text. Each user row offers play, share, open and delete. Delete asks for
 * confirmation. ConfirmDeleteClickListener then removes the Hint and reports the row through
 * AudioDeleteBridge back to this adapter's notifyItemRemoved().
 */
package net.ralvaza.yinxun;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import net.ralvaza.yinxun.a.AudioItem;
import net.ralvaza.yinxun.a.Hint;
import net.ralvaza.yinxun.b.DensityUtils;
import net.ralvaza.yinxun.b.ShareHelper;

import java.util.Calendar;
import java.util.Date;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

public class UserAudioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared with every UserAudioHolder; the delete path also writes through it.
     */
    private Realm realm = null;
    private Activity activity = null;
    private RealmResults<AudioItem> audios = null;
    private OnUserAudioSelectedListener listener;

    public interface OnUserAudioSelectedListener {
        public void onAudioSelected(AudioItem item);
    }

    /**
     * refreshAudios() runs here, so audios is set before any count or bind call whenever realm is
     * non-null.
     */
    public UserAudioAdapter(Activity activity, Realm realm, OnUserAudioSelectedListener listener) {
        this.activity = activity;
        this.realm = realm;
        this.listener = listener;
        refreshAudios();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                View emptyView = LayoutInflater.from(activity).inflate(R.layout.audio_list_empty_item, parent, false);
                holder = new EmptyAudioHolder(emptyView);
                break;
            case 1:
            default:
                View itemView = LayoutInflater.from(activity).inflate(R.layout.audio_list_user_item, parent, false);
                // Each item holder gets its own AudioDeleteBridge, which points back at this
                // adapter for removal notifications.
                holder = new UserAudioHolder(itemView, activity, realm, listener, new AudioDeleteBridge(this));
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The empty placeholder has nothing to bind. Only real rows read audios, so position is
        // always within the list here.
        if (holder instanceof UserAudioHolder) {
            UserAudioHolder userHolder = (UserAudioHolder) holder;
            final AudioItem audio = audios.get(position);
            userHolder.bind(audio, position);
        }
    }

    /**
     * An empty list still shows one row, the placeholder. Otherwise there is one row per audio
     * item.
     */
    @Override
    public int getItemCount() {
        return (audios.size() == 0) ? 1 : audios.size();
    }

    /**
     * The type depends only on whether the list is empty, not on the position. Either every row is
     * a placeholder or every row is an audio item.
     */
    @Override
    public int getItemViewType(int position) {
        return (audios.size() == 0) ? 0 : 1;
    }

    /**
     * For example, Hints with texts A and B build the query link=="00" OR link=="A" OR link=="B".
     * The result is then sorted by timestamp, newest first, and the whole list is redrawn.
     */
    public void refreshAudios() {
        if (realm != null) {
            RealmResults<Hint> hints = realm.where(Hint.class).findAll();
            // "00" matches nothing; each stored link is OR-ed onto the query
            RealmQuery<AudioItem> query = realm.where(AudioItem.class).equalTo("link", "00");
            for (int i = 0; i < hints.size(); i ++) {
                query = query.or().equalTo("link", hints.get(i).getText());
            }
            audios = query.findAll();
            audios.sort("timestamp", Sort.DESCENDING);
            notifyDataSetChanged();
        }
    }

    /**
     * Placeholder row shown when the user has no audio. Its tips text is set once, when the holder
     * is built.
     */
    public static class EmptyAudioHolder extends RecyclerView.ViewHolder {

        private TextView tipsView;

        public EmptyAudioHolder(View view) {
            super(view);

            tipsView = view.findViewById(R.id.tips);
            tipsView.setText("在“我的”界面，您可以查看自己录制的音讯，并将它们转发到音讯榜、话题以及其他交友平台哦。");
        }
    }

    /**
     * Item row for one of the user's audio items. It exposes realm, audio, deleteListener and
     * position at package level for ConfirmDeleteClickListener.
     */
    public static class UserAudioHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {

        private final View rootView;
        private final Activity activity;
        Realm realm;
        private final ImageView menuButton;
        private final ImageView playButton;
        private final TextView titleView;
        private final TextView descView;
        private final TextView timeView;
        private final LinearLayout textContainer;
        private final PopupMenu popupMenu;
        AudioItem audio;
        private OnUserAudioSelectedListener listener;
        OnAudioDeleteListener deleteListener;

        /**
         * The adapter position recorded at bind time. ConfirmDeleteClickListener reports this
         * value after a deletion.
         */
        int position;

        public interface OnAudioDeleteListener {
            public void onItemDelete(int position);
        }

        public UserAudioHolder(View view, Activity activity, Realm realm, OnUserAudioSelectedListener listener, OnAudioDeleteListener deleteListener) {
            super(view);

            this.activity = activity;
            this.realm = realm;
            rootView = view;
            this.listener = listener;
            this.deleteListener = deleteListener;
            textContainer = view.findViewById(R.id.text_container);
            menuButton = view.findViewById(R.id.menu_btn);
            playButton = view.findViewById(R.id.play_btn);
            titleView = view.findViewById(R.id.title);
            descView = view.findViewById(R.id.desc);
            timeView = view.findViewById(R.id.time);

            textContainer.setOnClickListener(this);
            playButton.setOnClickListener(this);
            menuButton.setOnClickListener(this);
            popupMenu = new PopupMenu(activity, menuButton);
            popupMenu.inflate(R.menu.menu_audio_item_user);
            popupMenu.setOnMenuItemClickListener(this);
        }

        /**
         * The position is stored even when audioItem is null. The views are only updated for a
         * non-null item.
         */
        public void bind(AudioItem audioItem, int position) {
            audio = audioItem;
            this.position = position;
            if (audio != null) {
                setTitle(audioItem.getTitle());
                setDesc(audioItem.getDescription());
                setTime(audioItem.getTimestamp());
                loadCover(audioItem.getImageSha1());
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.play_btn) {
                listener.onAudioSelected(AudioItem.copy(audio));
            } else if (v.getId() == R.id.menu_btn) {
                popupMenu.show();
            } else if (v.getId() == R.id.text_container) {
                openAudio();
            }
        }

        /**
         * Delete only opens a confirmation dialog here. The Realm change and the row removal
         * happen in ConfirmDeleteClickListener if the user confirms.
         */
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            boolean ret = true;
            switch (item.getItemId()) {
                case R.id.share:
                    new ShareHelper().share(audio, activity);
                    break;
                case R.id.play:
                    listener.onAudioSelected(AudioItem.copy(audio));
                    break;
                case R.id.more:
                    openAudio();
                    break;
                case R.id.delete:
                    new AlertDialog.Builder(activity).setMessage("是否删除语音?")
                            .setIcon(R.drawable.ic_warning_black_24dp).setTitle("警告")
                            .setPositiveButton("删除", new ConfirmDeleteClickListener(this))
                            .setNegativeButton("取消", new CancelDeleteClickListener(this)).show();
                    break;
                default:
                    ret = false;
            }
            return ret;
        }

        @Override
        public String toString() {
            return super.toString() + "  title:" + titleView.getText() + "  desc:" + descView.getText();
        }

        /**
         * Same 48dp center-cropped cover load as the topic rows, with the image address built from
         * the item's image hash.
         */
        private void loadCover(String sha1) {
            Glide.with(activity)
                    .load("http://media-bucket.example/image/" + sha1 + ".jpg")
                    .override(
                            DensityUtils.dpToPx(48.0F, activity.getApplicationContext()),
                            DensityUtils.dpToPx(48.0F, activity.getApplicationContext())
                    )
                    .placeholder(R.drawable.default_cover)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(playButton);
        }

        private void setTitle(String title) {
            titleView.setText(title);
        }

        private void setDesc(String desc) {
            descView.setText(desc);
        }

        /**
         * Seconds are converted to milliseconds. The text is formatted as, for example, "3月7日
         * 09:05", with hour and minute zero-padded.
         */
        private void setTime(long timestamp) {
            Date date = new Date(timestamp * 1000);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            String time = "" + (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日 " +
                    (calendar.get(Calendar.HOUR_OF_DAY) < 10 ? ("0" + calendar.get(Calendar.HOUR_OF_DAY)) : calendar.get(Calendar.HOUR_OF_DAY)) + ":" +
                    (calendar.get(Calendar.MINUTE) < 10 ? ("0" + calendar.get(Calendar.MINUTE)) : calendar.get(Calendar.MINUTE));

            timeView.setText(time);
        }

        /**
         * Opens AudioActivity in view mode for the bound item's link.
         */
        private void openAudio() {
            Intent intent = new Intent(activity, AudioActivity.class);
            intent.putExtra(AudioActivity.EXTRA_DISPLAY_MODE, AudioActivity.MODE_VIEW);
            intent.putExtra(AudioActivity.EXTRA_YINXUN_LINK, audio.getLink());
            activity.startActivity(intent);
        }
    }

}
