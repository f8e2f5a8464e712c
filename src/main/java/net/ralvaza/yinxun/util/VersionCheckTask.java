/*
 * Runs ApiClient.fetchVersion on AsyncTask's background thread and reports to an UpdateCallback on
 * the main thread. onStart is called before the request and onResult after it.
 */
package net.ralvaza.yinxun.util;

import android.os.AsyncTask;

import net.ralvaza.yinxun.b.ApiClient;

/** Asks the server for the newest version; the callback gets the answer (null on failure). */
public class VersionCheckTask extends AsyncTask<String, Void, ApiClient.VersionInfo> {

    private final UpdateChecker.UpdateCallback callback;

    public VersionCheckTask(UpdateChecker.UpdateCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.onStart();
    }

    @Override
    protected ApiClient.VersionInfo doInBackground(String... args) {
        // Any arguments given to execute are ignored.
        return ApiClient.fetchVersion();
    }

    @Override
    protected void onPostExecute(ApiClient.VersionInfo info) {
        // Whatever fetchVersion returned, null included, is passed on unchanged.
        callback.onResult(info);
    }
}
