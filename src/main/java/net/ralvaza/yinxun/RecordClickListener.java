package net.ralvaza.yinxun;

import android.view.View;

/**
 * Forwards the tap to AudioActivity.shareAudio.
 */
class RecordClickListener
    implements android.view.View.OnClickListener
{
    final AudioActivity activity;

    RecordClickListener(AudioActivity audioactivity)
    {
        activity = audioactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.shareAudio();
    }
}
