/*
 * Checks the isRecording flags of holdPage and clickPage on every touch. Returning true consumes
 * the event, which skips the pager's own touch handling.
 */
package net.ralvaza.yinxun;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes the pager's touches while either page records, so the pages cannot be swiped then.
 */
class RecorderTouchListener implements View.OnTouchListener {
    final RecorderActivity activity;

    RecorderTouchListener(RecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning false lets swipes through again once neither page is recording.
        return activity.holdPage.isRecording || activity.clickPage.isRecording;
    }
}
