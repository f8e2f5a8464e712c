/*
 * Starts hold-mode recording on a long press; HoldTouchListener ends it when the finger lifts.
 */
package net.ralvaza.yinxun;

import android.view.View;

class HoldLongClickListener
    implements View.OnLongClickListener
{
    final HoldRecorderFragment fragment;

    HoldLongClickListener(HoldRecorderFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View view)
    {
        if (!fragment.isRecording)
            fragment.startRecording();
        // Returning true consumes the long click, so no ordinary click fires afterwards.
        return true;
    }
}
