package net.ralvaza.yinxun;

import android.view.View;

/**
 * Asks for confirmation before removing the favourite.
 */
class PreviousClickListener
    implements android.view.View.OnClickListener
{
    final AudioActivity activity;

    PreviousClickListener(AudioActivity audioactivity)
    {
        activity = audioactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.showRemoveFavouriteDialog();
    }
}
