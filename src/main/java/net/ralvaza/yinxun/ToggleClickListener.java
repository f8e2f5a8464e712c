package net.ralvaza.yinxun;

import android.view.View;

/**
 * Forwards the tap to AudioActivity.startEditing.
 */
class ToggleClickListener
    implements android.view.View.OnClickListener
{
    final AudioActivity activity;

    ToggleClickListener(AudioActivity audioactivity)
    {
        activity = audioactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.startEditing();
    }
}
