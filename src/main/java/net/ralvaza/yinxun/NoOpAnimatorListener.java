package net.ralvaza.yinxun;

import android.support.v4.view.ck;
import android.view.View;

/**
 * Both callbacks do nothing; only the activity reference is stored.
 */
class NoOpAnimatorListener extends ck {
    final AudioListActivity activity;

    NoOpAnimatorListener(AudioListActivity act) {
        activity = act;
    }

    @Override
    public void a(View view) {

    }

    @Override
    public void b(View view) {

    }
}
