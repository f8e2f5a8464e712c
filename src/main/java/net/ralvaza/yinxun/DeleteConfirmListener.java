/*
 * Positive-button handler for the delete-favourite dialog; it removes the stored Keyword whose
 * link matches the holder's item, using the holder's realm.
 */
package net.ralvaza.yinxun;

import android.content.DialogInterface;
import net.ralvaza.yinxun.a.Keyword;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final FavouriteAdapter.FavouriteViewHolder holder;

    DeleteConfirmListener(FavouriteAdapter.FavouriteViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        Keyword keyword = holder.realm.where(Keyword.class).equalTo("link", holder.item.getLink()).findFirst();
        // findFirst gives null when no Keyword has this link, and then nothing is written.
        if (keyword != null) {
            // The removal must run inside a write transaction on this realm.
            holder.realm.beginTransaction();
            keyword.removeFromRealm();
            holder.realm.commitTransaction();
        }
    }
}
