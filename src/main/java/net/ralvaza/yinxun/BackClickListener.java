/*
 * Click listener that passes a view click to its AudioActivity's back handling, as the back key
 * would.
 */
package net.ralvaza.yinxun;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final AudioActivity activity;
    BackClickListener(AudioActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
