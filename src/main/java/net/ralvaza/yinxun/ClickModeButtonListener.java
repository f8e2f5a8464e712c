/*
 * Toggles click-mode recording: each click stops an active recording or starts a new one, based on
 * the fragment's isRecording flag.
 */
package net.ralvaza.yinxun;

import android.view.View;

class ClickModeButtonListener
    implements View.OnClickListener
{
    final ClickRecorderFragment fragment;

    ClickModeButtonListener(ClickRecorderFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        if (fragment.isRecording)
        {
            fragment.stopRecording();
        } else
        {
            fragment.startRecording();
        }
    }
}
