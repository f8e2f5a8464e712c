/*
 * Builds the ACTION_VIEW intent at tap time, so it uses whatever audio the activity holds at that
 * moment.
 */
package net.ralvaza.yinxun;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the audio's detail link in whatever app handles ACTION_VIEW.
 */
class DetailLinkClickListener implements View.OnClickListener {
    final AudioActivity activity;

    DetailLinkClickListener(AudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // activity.audio must be set before the tap. startActivity throws
        // ActivityNotFoundException when no app can handle the link.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.audio.getDetailLink())));
    }
}
