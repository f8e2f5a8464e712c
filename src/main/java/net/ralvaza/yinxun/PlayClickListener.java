package net.ralvaza.yinxun;

import android.view.View;

/**
 * Hands the click to AudioActivity.shareAudio and keeps no state of its own.
 */
class PlayClickListener
    implements android.view.View.OnClickListener
{
    final AudioActivity activity;

    PlayClickListener(AudioActivity audioactivity)
    {
        activity = audioactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.shareAudio();
    }
}
