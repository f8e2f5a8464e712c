package net.ralvaza.yinxun;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.view.View;

class HideOnAnimEndListener extends ViewPropertyAnimatorListenerAdapter {
    final AudioListActivity activity;

    HideOnAnimEndListener(AudioListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(View view) {

    }

    /**
     * Only this callback acts: it sets the player container GONE and resets its translationY to 0.
     */
    @Override
    public void onAnimationEnd(View view) {
        activity.playerContainer.setVisibility(View.GONE);
        ViewCompat.setTranslationY(activity.playerContainer, 0.0F);
    }
}
