/*
 * Lists the comments under the newest topic, with that topic as a header row above them.
 * refreshTopics() picks the TopicLink with the highest id as the header and loads its TopicComment
 * rows. The adapter maps row 0 to a TopicHeaderHolder and every later row to a TopicItemHolder.
 * Both holders resolve their row's link to an AudioItem through the shared Realm. Clicks and menu
 * items on an item row play the audio through the listener, open AudioActivity, share it or save
 * it as a Keyword favourite.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import net.ralvaza.yinxun.a.AudioItem;
import net.ralvaza.yinxun.a.Keyword;
import net.ralvaza.yinxun.a.TopicComment;
import net.ralvaza.yinxun.a.TopicLink;
import net.ralvaza.yinxun.b.DensityUtils;
import net.ralvaza.yinxun.b.ShareHelper;

import java.util.Calendar;
import java.util.Date;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

public class TopicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared with every holder this adapter creates, so it must stay open for as long as the list
     * is shown.
     */
    private Realm realm = null;
    private Activity activity = null;
    private RealmResults<TopicComment> comments = null;
    private TopicLink headerTopic = null;
    /**
     * Passed unchanged to each holder, which calls it when the user plays an item.
     */
    private OnAudioSelectedListener listener;

    public interface OnAudioSelectedListener {
        public void onAudioSelected(AudioItem item);
    }

    /**
     * refreshTopics() runs before the first bind, so comments is never null once the adapter is
     * attached, provided a Realm was given.
     */
    public TopicListAdapter(Activity activity, Realm realm, OnAudioSelectedListener listener) {
        this.activity = activity;
        this.realm = realm;
        this.listener = listener;
        refreshTopics();
        notifyDataSetChanged();
    }

    /**
     * View type 0 builds the header and any other type builds an item row, matching
     * getItemViewType().
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                View headerView = LayoutInflater.from(activity).inflate(R.layout.audio_list_topic_item_header, parent, false);
                holder = new TopicHeaderHolder(headerView, activity, realm, listener);
                break;
            case 1:
            default:
                View itemView = LayoutInflater.from(activity).inflate(R.layout.audio_list_topic_item, parent, false);
                holder = new TopicItemHolder(itemView, activity, realm, listener);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header view is left as inflated when there is no topic to show.
        if (holder instanceof TopicHeaderHolder) {
            TopicHeaderHolder headerHolder = (TopicHeaderHolder) holder;
            if (headerTopic != null) {
                headerHolder.bindTopic(headerTopic);
            }
        } else {
            TopicItemHolder itemHolder = (TopicItemHolder) holder;
            // position 0 is taken by the header
            final TopicComment comment = comments.get(position - 1);
            itemHolder.bind(comment);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return (position == 0) ? 0 : 1;
    }

    /**
     * Adds one row for the header when a topic exists. For example, 5 comments plus a header give
     * 6 rows, with positions 1..5 reading comments 0..4.
     */
    @Override
    public int getItemCount() {
        return comments.size() + ((headerTopic == null) ? 0 : 1);
    }

    /**
     * Does nothing when realm is null. headerTopic is assigned only when at least one TopicLink
     * exists, so an empty table keeps whatever header was set before.
     */
    public void refreshTopics() {
        if (realm != null) {
            RealmResults<TopicLink> topicLinks = realm.where(TopicLink.class).findAllSorted("id", Sort.DESCENDING);
            if (topicLinks.size() > 0) {
                headerTopic = topicLinks.first();
            }
            // With no header the query uses topicId 0.
            comments = realm.where(TopicComment.class).equalTo("topicId", Long.valueOf(headerTopic == null ? 0L : headerTopic.getId())).findAll();
            // Ordered by "hot"; "publishTime" only orders rows with equal "hot". Both are
            // descending.
            comments.sort("hot", Sort.DESCENDING, "publishTime", Sort.DESCENDING);
            notifyDataSetChanged();
        }
    }

    /**
     * Header row: shows the title and description of the AudioItem linked from the topic, with a
     * fixed topic image. The constructor registers no click listener, so onClick is never reached
     * through its own wiring.
     */
    public static class TopicHeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final View rootView;
        private final Activity activity;
        private final Realm realm;
        private final ImageView playButton;
        private final TextView titleView;
        private final TextView descView;
        private final LinearLayout textContainer;
        private OnAudioSelectedListener listener;

        private AudioItem audio;

        public TopicHeaderHolder(View view, Activity activity, Realm realm, OnAudioSelectedListener listener) {
            super(view);

            this.activity = activity;
            this.realm = realm;
            rootView = view;
            this.listener = listener;
            textContainer = view.findViewById(R.id.text_container);
            playButton = view.findViewById(R.id.play_btn);
            titleView = view.findViewById(R.id.title);
            descView = view.findViewById(R.id.desc);
        }

        /**
         * The AudioItem is looked up by the topic's "link" field on each bind rather than kept in
         * the adapter.
         */
        public void bindTopic(TopicLink topicLink) {
            // A link with no matching AudioItem leaves audio null and the views unchanged.
            audio = realm.where(AudioItem.class).equalTo("link", topicLink.getLink()).findFirst();
            if (audio != null) {
                setTitle(audio.getTitle());
                setDesc(audio.getDescription());
                loadCover();
            }
        }

        @Override
        public void onClick(View v) {
        }

        /**
         * Loads the bundled default_topic drawable rather than a network image, resized to 48dp
         * square and center-cropped into the play button. default_cover shows while it loads.
         */
        private void loadCover() {
            Glide.with(activity)
                    .load(Integer.valueOf(R.drawable.default_topic))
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

        @Override
        public String toString() {
            return super.toString() + "  title:" + titleView.getText() + "  desc:" + descView.getText();
        }
    }

    /**
     * Item row for one TopicComment. Taps on the text area, play button and menu button all reach
     * onClick(), and the popup menu reaches onMenuItemClick().
     */
    public static class TopicItemHolder extends RecyclerView.ViewHolder
            implements PopupMenu.OnMenuItemClickListener, View.OnClickListener {

        private final View rootView;
        private final Activity activity;
        private final Realm realm;
        private final ImageView menuButton;
        private final ImageView playButton;
        private final TextView titleView;
        private final TextView descView;
        private final TextView timeView;
        private final LinearLayout textContainer;
        private final PopupMenu popupMenu;
        private OnAudioSelectedListener listener;
        private AudioItem audio;

        /**
         * The popup menu is inflated once per holder and reused for every row the holder is later
         * bound to.
         */
        public TopicItemHolder(View view, Activity activity, Realm realm, OnAudioSelectedListener listener) {
            super(view);

            this.activity = activity;
            this.realm = realm;
            rootView = view;
            this.listener = listener;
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
            popupMenu.inflate(R.menu.menu_audio_item_topic);
            popupMenu.setOnMenuItemClickListener(this);
        }

        public void bind(TopicComment topicComment) {
            // For an unmatched link, audio is null and the views are not cleared, so a recycled
            // holder keeps its previous content; its clicks and menu items are then ignored.
            audio = realm.where(AudioItem.class).equalTo("link", topicComment.getLink()).findFirst();
            if (audio != null) {
                setTitle(audio.getTitle());
                setDesc(audio.getDescription());
                setTime(audio.getTimestamp());
                loadCover(audio.getImageSha1());
            }
        }

        /**
         * Dispatches on the clicked view's id. Play passes AudioItem.copy(audio) to the listener
         * rather than the Realm object itself.
         */
        @Override
        public void onClick(View v) {
            if (audio == null) {
                return;
            }
            if (v.getId() == R.id.play_btn) {
                listener.onAudioSelected(AudioItem.copy(audio));
            } else if (v.getId() == R.id.menu_btn) {
                popupMenu.show();
            } else if (v.getId() == R.id.text_container) {
                openAudio();
            }
        }

        /**
         * Returns true for the four handled ids. It returns false for any other id, or when no
         * audio is bound.
         */
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            if (audio == null) {
                return false;
            }
            boolean ret = true;
            switch (item.getItemId()) {
                case R.id.share:
                    new ShareHelper().share(audio, activity);
                    break;
                case R.id.play:
                    listener.onAudioSelected(AudioItem.copy(audio));
                    break;
                case R.id.favourite:
                    // copyToRealmOrUpdate inserts the Keyword or replaces the one with the same
                    // primary key, so favouriting twice does not add a second copy.
                    Keyword keyword = new Keyword(audio);
                    realm.beginTransaction();
                    realm.copyToRealmOrUpdate(keyword);
                    realm.commitTransaction();
                    Toast.makeText(activity.getApplicationContext(), "已添加到收藏夹", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.more:
                    openAudio();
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
         * Builds the cover image address by appending the image hash and ".jpg" to a fixed base,
         * then loads it at 48dp square into the play button. Glide caches both the source and the
         * resized image on disk.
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
         * timestamp is in seconds and is multiplied by 1000 for Date, which takes milliseconds.
         * Calendar.getInstance() uses the device's default time zone.
         */
        private void setTime(long timestamp) {
            Date date = new Date(timestamp * 1000);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // MONTH is zero-based, hence the +1. Hour and minute are padded to two digits but
            // month and day are not. For example, 7 March at 9:05 becomes "3月7日 09:05".
            String time = "" + (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日 " +
                    (calendar.get(Calendar.HOUR_OF_DAY) < 10 ? ("0" + calendar.get(Calendar.HOUR_OF_DAY)) : calendar.get(Calendar.HOUR_OF_DAY)) + ":" +
                    (calendar.get(Calendar.MINUTE) < 10 ? ("0" + calendar.get(Calendar.MINUTE)) : calendar.get(Calendar.MINUTE));
            timeView.setText(time);
        }

        /**
         * Opens AudioActivity in MODE_VIEW for this row's link. audio must be bound and
         * non-null by then.
         */
        private void openAudio() {
            Intent intent = new Intent(activity, AudioActivity.class);
            intent.putExtra(AudioActivity.EXTRA_DISPLAY_MODE, AudioActivity.MODE_VIEW);
            intent.putExtra(AudioActivity.EXTRA_YINXUN_LINK, audio.getLink());
            activity.startActivity(intent);
        }
    }
}
