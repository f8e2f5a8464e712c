/*
 * Turns a tap into a call to AudioActivity.addFavourite, which does the storing. The listener
 * holds only the activity it was built with.
 */
package net.ralvaza.yinxun;

import android.view.View;

/**
 * Adds the current audio to favourites immediately, with no dialog.
 */
class AddFavouriteClickListener
    implements View.OnClickListener
{
    final AudioActivity activity;

    AddFavouriteClickListener(AudioActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.addFavourite();
    }
}
