package net.ralvaza.yinxun;

import android.view.View;

/**
 * Opens the delete confirmation dialog rather than saving directly.
 */
class SaveClickListener
    implements android.view.View.OnClickListener
{
    final AudioActivity activity;

    SaveClickListener(AudioActivity audioactivity)
    {
        activity = audioactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.showDeleteDialog();
    }
}
