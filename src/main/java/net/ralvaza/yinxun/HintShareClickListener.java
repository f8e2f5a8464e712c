/*
 * Passes the tap to shareAudio on the activity it was given at construction. It behaves exactly
 * like ShareClickListener.
 */
package net.ralvaza.yinxun;

import android.view.View;

/**
 * Hands the click to AudioActivity.shareAudio and keeps no state of its own.
 */
class HintShareClickListener
    implements View.OnClickListener
{
    final AudioActivity activity;

    HintShareClickListener(AudioActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.shareAudio();
    }
}
