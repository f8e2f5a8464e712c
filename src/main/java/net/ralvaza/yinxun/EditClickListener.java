/*
 * Calls startEditing on the AudioActivity it was given. It keeps no state of its own, so one
 * instance can serve any number of views.
 */
package net.ralvaza.yinxun;

import android.view.View;

/**
 * Forwards the tap to AudioActivity.startEditing.
 */
class EditClickListener
    implements View.OnClickListener
{
    final AudioActivity activity;

    EditClickListener(AudioActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.startEditing();
    }
}
