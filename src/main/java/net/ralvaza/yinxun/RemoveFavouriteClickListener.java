/*
 * Passes the tap to AudioActivity.showRemoveFavouriteDialog and removes nothing itself. It holds
 * only the activity.
 */
package net.ralvaza.yinxun;

import android.view.View;

/**
 * Asks for confirmation before removing the favourite.
 */
class RemoveFavouriteClickListener
    implements View.OnClickListener
{
    final AudioActivity activity;

    RemoveFavouriteClickListener(AudioActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.showRemoveFavouriteDialog();
    }
}
