/*
 * Lists saved favourites in a RecyclerView. loadFavourites queries the shared Realm for every
 * AudioItem whose link equals a stored Keyword's text, newest first. The adapter then shows a
 * single tips row when that result is empty, or one FavouriteViewHolder per item. Each holder
 * keeps the same realm and play listener. Its play button and menu send a copy of the item to that
 * listener, tapping its text opens AudioActivity in view mode, and its delete entry opens a
 * confirm dialog whose DeleteConfirmListener removes the Keyword. FavouriteFragment calls
 * loadFavourites again whenever the realm changes.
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

import java.util.Calendar;
import java.util.Date;

import net.ralvaza.yinxun.a.AudioItem;
import net.ralvaza.yinxun.a.Keyword;
import net.ralvaza.yinxun.b.DensityUtils;
import net.ralvaza.yinxun.b.ShareHelper;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

public class FavouriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Opened and closed by FavouriteFragment and shared with every holder; while it is null,
     * loadFavourites runs no query.
     */
    private Realm realm = null;
    private Activity activity = null;
    private FavouriteItemListener listener;
    /**
     * Result of the last loadFavourites; list positions index straight into it.
     */
    private RealmResults<AudioItem> favourites = null;

    /**
     * The listener receives play requests from every row; FavouriteFragment passes its host
     * activity here.
     */
    public FavouriteAdapter(Activity act, Realm rm, FavouriteItemListener audioListener) {
        activity = act;
        realm = rm;
        listener = audioListener;
        loadFavourites();
        // loadFavourites skips its own notifyDataSetChanged() call when realm is null; this one always runs.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 0) {//空列表提示项
            View v = LayoutInflater.from(activity).inflate(R.layout.audio_list_empty_item, parent, false);
            holder = new EmptyViewHolder(v);
        } else {
            View v = LayoutInflater.from(activity).inflate(R.layout.audio_list_favourite_item, parent, false);
            holder = new FavouriteViewHolder(v, activity, realm, listener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The tips row has nothing to bind. Favourite rows map position directly to favourites,
        // because the tips row appears only when favourites is empty.
        if (holder instanceof FavouriteViewHolder) {
            ((FavouriteViewHolder) holder).bind(favourites.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // An empty result still yields one row, so the tips item can be shown.
        return favourites.size() == 0 ? 1 : favourites.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 means the tips row and 1 a favourite row; onCreateViewHolder picks the layout from
        // this.
        if (favourites.size() == 0) {
            return 0;
        }
        return 1;
    }

    /**
     * Rebuilds the favourites query from the current keywords and redraws the list;
     * FavouriteFragment reaches this through FavouriteChangeListener on each realm change.
     */
    public void loadFavourites() {
        if (realm != null) {
            RealmResults<Keyword> keywords = realm.where(Keyword.class).findAll();
            // The fixed first term gives each or() something to join onto; with no keywords, only
            // items whose link equals that literal match.
            RealmQuery<AudioItem> results = realm.where(AudioItem.class).equalTo("link", "00");
            for (int i = 0; i < keywords.size(); i++) {
                // Keyword text is matched against AudioItem.link; for example, keywords A and B
                // give link == seed OR link == A OR link == B.
                results = results.or().equalTo("link", keywords.get(i).getText());
            }
            favourites = results.findAll();
            // Newest items come first.
            favourites.sort("timestamp", Sort.DESCENDING);
            notifyDataSetChanged();
        }
    }

    /**
     * One favourite row. The holder is its own click and popup-menu listener, so every tap on the
     * row or its menu ends in onClick or onMenuItemClick.
     */
    public static class FavouriteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {

        private final Activity context;
        AudioItem item;//当前item的内容

        /**
         * Package-private so that DeleteConfirmListener can query and write through it.
         */
        Realm realm;
        private final LinearLayout textContainer;
        private final ImageView menuButton;
        private final ImageView playButton;
        private final TextView titleView;
        private final TextView descView;
        private final TextView timeView;
        private final PopupMenu popupMenu;

        private final View root;

        private FavouriteItemListener listener;

        public FavouriteViewHolder(View itemView, Activity activity, Realm rm, FavouriteItemListener audioListener) {
            super(itemView);

            context = activity;
            realm = rm;
            root = itemView;
            listener = audioListener;

            textContainer = itemView.findViewById(R.id.text_container);
            menuButton = itemView.findViewById(R.id.menu_btn);
            playButton = itemView.findViewById(R.id.play_btn);
            titleView = itemView.findViewById(R.id.title);
            descView = itemView.findViewById(R.id.desc);
            timeView = itemView.findViewById(R.id.time);

            // All three views share onClick, which tells them apart by view id.
            textContainer.setOnClickListener(this);
            playButton.setOnClickListener(this);
            menuButton.setOnClickListener(this);
            // The menu is built once per holder and reused for whichever item is bound.
            popupMenu = new PopupMenu(activity, menuButton);
            popupMenu.inflate(R.menu.menu_audio_item_favourite);
            popupMenu.setOnMenuItemClickListener(this);
        }

        public void bind(AudioItem audio) {
            item = audio;
            // A null audio leaves the previous text and cover of a recycled row in place.
            if (audio != null) {
                setTitle(audio.getTitle());
                setDesc(audio.getDescription());
                setTime(audio.getTimestamp());
                loadCover(audio.getImageSha1());
            }
        }

        /**
         * Loads the cover built from the imageSha1 value into the play button. It is resized to a
         * 48dp square converted to pixels and center-cropped, and the default cover shows until
         * the image arrives.
         */
        private void loadCover(String coverLink) {
            //glide
            Glide.with(context).load("http://media.example/image/" + coverLink + ".jpg")
                    .override(DensityUtils.dpToPx(48.0f, context.getApplicationContext()), DensityUtils.dpToPx(48.0f, context.getApplicationContext()))
                    .placeholder(R.drawable.default_cover)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(playButton);
        }

        private void setTitle(String text) {
            titleView.setText(text);
        }

        private void setDesc(String text) {
            descView.setText(text);
        }

        private void setTime(long timestamp) {
            // The stored timestamp is in seconds, while Date takes milliseconds. For example, a
            // local time of 3 July 09:05 gives 7月3日 09:05: MONTH is zero-based, hour and minute
            // are padded to two digits, and the day is not.
            Date date = new Date(timestamp * 1000);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            String timeText = (1 + cal.get(Calendar.MONTH)) + "月" + cal.get(Calendar.DATE)
                    + "日 " + (cal.get(Calendar.HOUR_OF_DAY) < 10 ? ("0" + cal.get(Calendar.HOUR_OF_DAY)) : "" + cal.get(Calendar.HOUR_OF_DAY))
                    + ":" + (cal.get(Calendar.MINUTE) < 10 ? ("0" + cal.get(Calendar.MINUTE)) : "" + cal.get(Calendar.MINUTE));
            timeView.setText(timeText);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.play_btn) {
                // The listener receives AudioItem.copy(item) rather than the realm-backed item
                // itself.
                listener.onPlayRequested(AudioItem.copy(item));
            } else if (v.getId() == R.id.menu_btn) {
                popupMenu.show();
            } else if (v.getId() == R.id.text_container) {
                openDetail();
            }
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {

            // Unknown menu ids return false so the event can be handled elsewhere.
            boolean consumed = true;

            int id = menuItem.getItemId();

            switch (id) {
                case R.id.share:
                    new ShareHelper().share(item, context);
                    break;
                case R.id.play:
                    listener.onPlayRequested(AudioItem.copy(item));
                    break;
                case R.id.delete:
                    // Nothing is deleted here; only the dialog's positive button, through
                    // DeleteConfirmListener, removes the Keyword, and the resulting realm change
                    // makes the fragment reload the list.
                    new AlertDialog.Builder(context)
                            .setMessage("是否从收藏夹删除?")
                            .setIcon(R.drawable.ic_warning_black_24dp)
                            .setTitle("警告")
                            .setPositiveButton("删除", new DeleteConfirmListener(this))
                            .setNegativeButton("取消", new CancelClickListener(this))
                            .show();
                    break;
                case R.id.more:
                    openDetail();
                    break;
                default:
                    consumed = false;
                    break;
            }
            return consumed;
        }

        @Override
        public String toString() {
            return super.toString() + "  title:" + titleView.getText() + "  desc:" + descView.getText();
        }

        private void openDetail() {
            Intent intent = new Intent(context, AudioActivity.class);
            // MODE_VIEW is also the mode UrlValidateClickListener sets after saving.
            intent.putExtra(AudioActivity.EXTRA_DISPLAY_MODE, AudioActivity.MODE_VIEW);
            // The link is the only item data passed to AudioActivity.
            intent.putExtra(AudioActivity.EXTRA_YINXUN_LINK, item.getLink());
            context.startActivity(intent);
        }
    }

    /**
     * The single row shown when there are no favourites; its tips text is set in code.
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {

        private TextView tipsView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            tipsView = itemView.findViewById(R.id.tips);
            tipsView.setText("您可以将“音讯榜”和“话题”中喜欢的音讯保存在“收藏”界面哦。");
        }
    }

    /**
     * 内部接口，用于回调播放请求
     */
    public interface FavouriteItemListener {

        /**
         * Implemented by the activity that hosts FavouriteFragment, which casts its activity to
         * this type.
         */
        public void onPlayRequested(AudioItem item);
    }
}
