/*
 * Sends the tap to AudioActivity.showDeleteDialog and holds nothing but the activity it was given
 * at construction.
 */
package net.ralvaza.yinxun;

import android.view.View;

/**
 * Opens the delete confirmation dialog rather than deleting directly.
 */
class DeleteClickListener
    implements View.OnClickListener
{
    final AudioActivity activity;

    DeleteClickListener(AudioActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.showDeleteDialog();
    }
}
