/*
 * Click handler that opens RecorderActivity. The intent is built with the application context but
 * started through the list activity.
 */
package net.ralvaza.yinxun;

import android.content.Intent;
import android.view.View;

class StartRecorderClickListener implements View.OnClickListener {

    final AudioListActivity activity;

    StartRecorderClickListener(AudioListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.getApplicationContext(), RecorderActivity.class);
        activity.startActivity(intent);
    }
}
