package net.ralvaza.yinxun;

import android.support.v4.view.ck;
import android.view.View;

class HideOnAnimEndListener extends ck {
    final AudioListActivity activity;

    HideOnAnimEndListener(AudioListActivity act) {
        activity = act;
    }

    @Override
    public void a(View view) {

    }

    /**
     * Only this callback acts: it sets the player container GONE and applies aw.b with 0.0F to it.
     */
    @Override
    public void b(View view) {
        activity.playerContainer.setVisibility(View.GONE);
        android.support.v4.view.aw.b(activity.playerContainer, 0.0F);
    }
}
