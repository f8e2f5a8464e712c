/*
 * Animator listener whose start and end callbacks both do nothing, so the animated view is left
 * unchanged when the animation finishes.
 */
package net.ralvaza.yinxun;

import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.view.View;

class NoOpAnimatorListener extends ViewPropertyAnimatorListenerAdapter {
    final AudioListActivity activity;

    NoOpAnimatorListener(AudioListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(View view) {

    }

    @Override
    public void onAnimationEnd(View view) {

    }
}
