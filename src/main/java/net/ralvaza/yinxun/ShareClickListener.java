/*
 * Does the same as HintShareClickListener: the tap goes to shareAudio on the activity given at
 * construction.
 */
package net.ralvaza.yinxun;

import android.view.View;

/**
 * Forwards the tap to AudioActivity.shareAudio.
 */
class ShareClickListener
    implements View.OnClickListener
{
    final AudioActivity activity;

    ShareClickListener(AudioActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.shareAudio();
    }
}
