/*
 * Exists only to hold the callback interface for version checks. The private constructor prevents
 * instances.
 */
package net.ralvaza.yinxun.util;

import net.ralvaza.yinxun.b.ApiClient;

/** Holds the callback of the update check that VersionCheckTask runs. */
public final class UpdateChecker {

    public interface UpdateCallback {
        void onStart();
        void onResult(ApiClient.VersionInfo info);
    }

    private UpdateChecker() {
    }
}
