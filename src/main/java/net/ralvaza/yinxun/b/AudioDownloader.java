/*
 * Gets one MP3, named by its SHA-1, and reports the outcome through a Callback. If the file is
 * already on disk, it is reused. download picks between the cached path and the network path. The
 * network path runs fetch on a new thread, which streams the response body into a ".part" file.
 * Only after a full copy does it rename that file to the final name, so an interrupted transfer
 * never leaves a file under the final name.
 */
package net.ralvaza.yinxun.b;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches baseUrl/audio/&lt;sha1&gt;.mp3 into &lt;dir&gt;/&lt;sha1&gt;.mp3 unless the file is already
 * there. onStart runs at once on the caller's thread; onSuccess / onFailure run on the main looper.
 */
public class AudioDownloader {

    public interface Callback {
        void onStart();
        void onSuccess(File file);
        void onFailure();
    }

    private static final int TIMEOUT_MS = 10000;
    private final Handler main = new Handler(Looper.getMainLooper());

    public void download(String sha1, String dir, String baseUrl, Callback cb) {
        cb.onStart();
        File file = new File(dir, sha1 + ".mp3");
        if (file.isFile()) {
            // A cached hit is also posted rather than called directly. This means onSuccess always
            // runs on the main thread and always after onStart has returned.
            main.post(() -> cb.onSuccess(file));
            return;
        }
        // Each download not already on disk gets its own thread. Only the boolean outcome is
        // carried back to the main looper.
        new Thread(() -> {
            boolean ok = fetch(baseUrl + "/audio/" + sha1 + ".mp3", file);
            main.post(() -> {
                if (ok) {
                    cb.onSuccess(file);
                } else {
                    cb.onFailure();
                }
            });
        }, "AudioDownloader").start();
    }

    private static boolean fetch(String url, File file) {
        File tmp = new File(file.getParentFile(), file.getName() + ".part");
        HttpURLConnection c = null;
        try {
            file.getParentFile().mkdirs();
            c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(TIMEOUT_MS);
            c.setReadTimeout(TIMEOUT_MS);
            // Any status other than 200 counts as a failure, and nothing is written.
            if (c.getResponseCode() != 200) {
                return false;
            }
            try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                // read returns -1 at the end of the stream. The > 0 test also stops the copy on a
                // zero-byte read.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            // If the rename returns false, the whole download counts as failed.
            return tmp.renameTo(file);
        } catch (Exception e) {
            return false;
        } finally {
            // This runs on every path. After a successful rename the ".part" name no longer
            // exists, so this delete only removes what a failed or partial fetch left behind.
            tmp.delete();
            if (c != null) {
                c.disconnect();
            }
        }
    }
}
