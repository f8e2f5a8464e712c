/*
 * Confirm handler of the update dialog; opens the version's link with an ACTION_VIEW intent,
 * started from the activity held by the UpdateCheckListener that built the dialog.
 */
package net.ralvaza.yinxun;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import net.ralvaza.yinxun.b.ApiClient;

class OpenUpdateUrlListener implements DialogInterface.OnClickListener {

    final ApiClient.VersionInfo info;
    final UpdateCheckListener outer;

    OpenUpdateUrlListener(UpdateCheckListener listener, ApiClient.VersionInfo version) {
        outer = listener;
        info = version;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The system's intent resolution chooses which app handles the parsed link.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.link));
        outer.activity.startActivity(intent);
    }
}
