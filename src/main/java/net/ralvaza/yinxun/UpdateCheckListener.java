/*
 * Handles an update check result. When a version is returned and its verCode is above 111, it
 * shows a dialog with the version name and message, whose confirm button opens the version's link.
 */
package net.ralvaza.yinxun;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import net.ralvaza.yinxun.b.ApiClient;
import net.ralvaza.yinxun.util.UpdateChecker;

class UpdateCheckListener implements UpdateChecker.UpdateCallback {

    final AudioListActivity activity;
    final Context context;

    UpdateCheckListener(AudioListActivity act, Context ctx) {
        activity = act;
        context = ctx;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(ApiClient.VersionInfo versionInfo) {
        if (versionInfo == null) {
            return;
        }
        if (versionInfo.verCode > 111) {
            // The dialog is built on the context passed in, while the link is opened through the
            // activity.
            new AlertDialog.Builder(context)
                    .setTitle("检测到新版本")
                    .setMessage(versionInfo.verName + "\r\n\r\n" + versionInfo.msg)
                    .setPositiveButton("立即更新", new OpenUpdateUrlListener(this, versionInfo))
                    .setNegativeButton("取消", null)
                    .create()
                    .show();

        }
    }
}
