/*
 * Negative-button handler for the delete-favourite dialog; its onClick does nothing, so the dialog
 * just closes and the favourite stays.
 */
package net.ralvaza.yinxun;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final FavouriteAdapter.FavouriteViewHolder holder;

    CancelClickListener(FavouriteAdapter.FavouriteViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
