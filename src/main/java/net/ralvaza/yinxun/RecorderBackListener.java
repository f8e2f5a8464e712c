/*
 * Calls onBackPressed on the recorder activity, so any Back handling that the activity overrides
 * also applies to the arrow.
 */
package net.ralvaza.yinxun;

import android.view.View;

/**
 * The toolbar's back arrow acts as the Back key.
 */
class RecorderBackListener implements View.OnClickListener {
    final RecorderActivity activity;

    RecorderBackListener(RecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
