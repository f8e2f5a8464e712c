package net.ralvaza.yinxun;

import android.view.View;

/**
 * Adds the current audio to favourites immediately, with no dialog.
 */
class NextClickListener
    implements android.view.View.OnClickListener
{
    final AudioActivity activity;

    NextClickListener(AudioActivity audioactivity)
    {
        activity = audioactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.addFavourite();
    }
}
