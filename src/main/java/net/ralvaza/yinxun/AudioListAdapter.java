/*
 * Shows the public chart in a RecyclerView by reading two Realm tables. PublicEntry rows give the
 * order and a link, and each bind looks up the AudioItem stored under that link. Taps go three
 * ways: the play button hands a copy to the AudioPlayListener, the menu button opens a popup, and
 * the text opens AudioActivity in view mode. The popup can also share, play, store a Keyword
 * favourite or open the audio. All Realm work runs on the realm passed in, so the adapter must be
 * used on that realm's thread and only while the realm is open.
 */
package net.ralvaza.yinxun;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import net.ralvaza.yinxun.a.AudioItem;
import net.ralvaza.yinxun.a.Keyword;
import net.ralvaza.yinxun.a.PublicEntry;
import net.ralvaza.yinxun.b.DensityUtils;
import net.ralvaza.yinxun.b.ShareHelper;

import java.util.Calendar;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

/**
 * The public chart: one row per stored PublicEntry in server order, each shown through the
 * AudioItem with the entry's link. Rows use the topic row layout and menu.
 */
public class AudioListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity activity;
    private final Realm realm;
    private final AudioPlayListener listener;
    private final RealmResults<PublicEntry> entries;

    /**
     * Receives an unmanaged copy of the row's audio, so the receiver may keep it after the row is
     * rebound or the realm is closed.
     */
    public interface AudioPlayListener {
        public void onPlayRequested(AudioItem item);
    }

    /**
     * realm must stay open for the adapter's whole life, because both the entry query and every
     * bind read from it.
     */
    public AudioListAdapter(Activity activity, Realm realm, AudioPlayListener listener) {
        this.activity = activity;
        this.realm = realm;
        this.listener = listener;
        // Live results: a later commit of new entries shows on the next notifyDataSetChanged.
        entries = realm.where(PublicEntry.class).findAllSorted("id", Sort.ASCENDING);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses one layout, so viewType is ignored.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.audio_list_topic_item, parent, false);
        return new EntryHolder(itemView, this);
    }

    /**
     * Queries the AudioItem for the entry's link on every bind. findFirst gives null while that
     * item is not yet stored, and bind shows a null item as an empty row.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((EntryHolder) holder).bind(realm.where(AudioItem.class).equalTo("link", entries.get(position).getLink()).findFirst());
    }

    @Override
    public int getItemCount() {
        // Counts chart entries, not stored audio items, so an entry whose item is missing still
        // takes a row.
        return entries.size();
    }

    /**
         * A chart row. Until the entry's AudioItem is stored, the row stays blank and ignores clicks.
     */
    static class EntryHolder extends RecyclerView.ViewHolder
            implements PopupMenu.OnMenuItemClickListener, View.OnClickListener {

        private final AudioListAdapter adapter;
        private final ImageView playButton;
        private final TextView titleView;
        private final TextView descView;
        private final TextView timeView;
        /**
         * Built once per holder and anchored to the menu button, so the same menu is reused across
         * rebinds.
         */
        private final PopupMenu popupMenu;
        /**
         * Set by bind and read by both click handlers; it is null until bind runs and while the
         * row's item is missing.
         */
        private AudioItem audio;

        /**
         * The text block, the play button and the menu button all share this holder's onClick,
         * which tells them apart by view id.
         */
        EntryHolder(View view, AudioListAdapter adapter) {
            super(view);
            this.adapter = adapter;
            playButton = view.findViewById(R.id.play_btn);
            titleView = view.findViewById(R.id.title);
            descView = view.findViewById(R.id.desc);
            timeView = view.findViewById(R.id.time);
            View menuButton = view.findViewById(R.id.menu_btn);
            view.findViewById(R.id.text_container).setOnClickListener(this);
            playButton.setOnClickListener(this);
            menuButton.setOnClickListener(this);
            popupMenu = new PopupMenu(adapter.activity, menuButton);
            popupMenu.inflate(R.menu.menu_audio_item_topic);
            popupMenu.setOnMenuItemClickListener(this);
        }

        /**
         * Every text is cleared when item is null, so a recycled row shows nothing of its previous
         * item. The cover is loaded at 48dp square into the play button, with the default cover
         * shown until it arrives. Glide keeps both the source image and the resized result in its
         * disk cache.
         */
        void bind(AudioItem item) {
            audio = item;
            titleView.setText(item == null ? "" : item.getTitle());
            descView.setText(item == null ? "" : item.getDescription());
            timeView.setText(item == null ? "" : formatTime(item.getTimestamp()));
            Glide.with(adapter.activity)
                    .load("http://media-bucket.example/image/" + (item == null ? "" : item.getImageSha1()) + ".jpg")
                    .override(DensityUtils.dpToPx(48.0F, adapter.activity), DensityUtils.dpToPx(48.0F, adapter.activity))
                    .placeholder(R.drawable.default_cover)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(playButton);
        }

        @Override
        public void onClick(View v) {
            if (audio == null) {
                return;
            }
            // Any view other than the play and menu buttons, which here means the text container,
            // opens the audio page.
            if (v.getId() == R.id.play_btn) {
                adapter.listener.onPlayRequested(AudioItem.copy(audio));
            } else if (v.getId() == R.id.menu_btn) {
                popupMenu.show();
            } else {
                openAudio();
            }
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Returns false for a blank row, so the menu click is not consumed.
            if (audio == null) {
                return false;
            }
            switch (item.getItemId()) {
                case R.id.share:
                    new ShareHelper().share(audio, adapter.activity);
                    return true;
                case R.id.play:
                    adapter.listener.onPlayRequested(AudioItem.copy(audio));
                    return true;
                case R.id.favourite:
                    // copyToRealmOrUpdate keys on the link, so favouriting the same audio twice
                    // leaves a single Keyword record. The write runs synchronously on this thread.
                    adapter.realm.beginTransaction();
                    adapter.realm.copyToRealmOrUpdate(new Keyword(audio));
                    adapter.realm.commitTransaction();
                    Toast.makeText(adapter.activity.getApplicationContext(), "已添加到收藏夹", Toast.LENGTH_SHORT).show();
                    return true;
                case R.id.more:
                    openAudio();
                    return true;
                default:
                    return false;
            }
        }

        /**
         * timestamp is in seconds; shown as M月D日 HH:MM like the topic rows.
         */
        private static String formatTime(long timestamp) {
            // Calendar.MONTH counts from 0, hence the +1. The factor of 1000 turns seconds into
            // the milliseconds that setTimeInMillis expects, and the device's default time zone
            // decides the hour shown.
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(timestamp * 1000);
            return String.format("%d月%d日 %02d:%02d", c.get(Calendar.MONTH) + 1,
                    c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
        }

        /**
         * Reached only after the null checks in onClick or onMenuItemClick, so audio is non-null
         * here. Only the link and the view mode are passed on, not the item.
         */
        private void openAudio() {
            Intent intent = new Intent(adapter.activity, AudioActivity.class);
            intent.putExtra(AudioActivity.EXTRA_DISPLAY_MODE, AudioActivity.MODE_VIEW);
            intent.putExtra(AudioActivity.EXTRA_YINXUN_LINK, audio.getLink());
            adapter.activity.startActivity(intent);
        }
    }
}
