/*
 * Synchronous HTTP client. get builds the URL from serverAddress plus a path, requires status 200
 * and reads the body as UTF-8; the fetch methods then parse that body with org.json into unmanaged
 * model objects. The endpoints that return arrays share list, which maps each element through a
 * Row and returns null for the whole call if any element fails. init stores the context that
 * serverAddress reads preferences from. The address setting is read again on every request, so a
 * change applies to the very next call.
 */
package net.ralvaza.yinxun.b;

import android.content.Context;
import android.preference.PreferenceManager;

import net.ralvaza.yinxun.a.AudioItem;
import net.ralvaza.yinxun.a.PublicEntry;
import net.ralvaza.yinxun.a.TopicComment;
import net.ralvaza.yinxun.a.TopicLink;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the app's server (address from the "server_address" setting). Every call blocks, so
 * run it off the main thread; every call returns null on any failure.
 * Endpoints: /api/topic/latest, /api/audios?links=a,b, /api/topics/{id}/comments?offset=&size=,
 * /api/public?offset=&size=, /api/version.
 */
public class ApiClient {

    private static final String KEY_SERVER = "server_address";
    private static final String DEFAULT_SERVER = "http://127.0.0.1:8080";
    /**
     * Used for both the connect timeout and the read timeout. The read timeout limits each wait
     * for data, not the time taken for the whole body.
     */
    private static final int TIMEOUT_MS = 5000;
    /**
     * Holds only the application context, so the static field does not keep an activity alive; it
     * is null until init runs.
     */
    private static Context context;

    /**
     * verCode must be present in the server's answer; the other fields fall back to empty strings.
     */
    public static class VersionInfo {
        public int verCode;
        public String verName, msg, link;
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /** The server address setting, without a trailing slash; the default before init. */
    static String serverAddress() {
        return serverAddress(context);
    }

    /** The server address setting as read through ctx, without a trailing slash. */
    static String serverAddress(Context ctx) {
        String s = ctx == null ? DEFAULT_SERVER
                : PreferenceManager.getDefaultSharedPreferences(ctx).getString(KEY_SERVER, DEFAULT_SERVER);
        // A stored null falls back to the default. For example, " srv:80// " trims to "srv:80//",
        // and the loop then strips both slashes to give "srv:80", so every path that starts with /
        // joins with a single slash.
        s = s == null ? DEFAULT_SERVER : s.trim();
        while (s.endsWith("/")) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }

    /**
     * Both id and link are required; if either is missing, or the request fails, the result is
     * null.
     */
    public static TopicLink fetchTopic() {
        try {
            JSONObject o = new JSONObject(get("/api/topic/latest"));
            TopicLink t = new TopicLink();
            t.setId(o.getLong("id"));
            t.setLink(o.getString("link"));
            return t;
        } catch (Exception e) {
            return null;
        }
    }

    /** The audio items for the given links, in the order asked; unknown links are left out. */
    public static List<AudioItem> fetchAudios(List<String> links) {
        // An empty list returns at once, without a request.
        if (links.isEmpty()) {
            return new ArrayList<>();
        }
        StringBuilder q = new StringBuilder();
        try {
            for (String link : links) {
                // Each link is encoded on its own, so a comma inside a link becomes %2C and only
                // the joining commas separate links. For example, the links x and "y z" give
                // x,y+z.
                q.append(q.length() == 0 ? "" : ",").append(URLEncoder.encode(link, "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            return null;
        }
        // link is required in every row; the other fields take defaults, which is 0 for the
        // numbers.
        return list("/api/audios?links=" + q, o -> {
            AudioItem item = new AudioItem();
            item.setId(o.optString("id", ""));
            item.setLink(o.getString("link"));
            item.setTitle(o.optString("title", ""));
            item.setDescription(o.optString("description", ""));
            item.setDetailLink(o.optString("detailLink", ""));
            item.setTimestamp(o.optLong("timestamp"));
            item.setDuration(o.optInt("duration"));
            item.setAudioSha1(o.optString("audioSha1", ""));
            item.setImageSha1(o.optString("imageSha1", ""));
            return item;
        });
    }

    /** One page of a topic's comments, hottest (then newest) first. */
    public static List<TopicComment> fetchTopicComments(long topicId, long offset, long size) {
        return list("/api/topics/" + topicId + "/comments?offset=" + offset + "&size=" + size, o -> {
            TopicComment c = new TopicComment();
            c.setId(o.getLong("id"));
            // topicId falls back to the topic that was requested. id and link are required, so a
            // single bad row makes the whole page null.
            c.setTopicId(o.optLong("topicId", topicId));
            c.setLink(o.getString("link"));
            c.setHot(o.optLong("hot"));
            c.setPublishTime(o.optLong("publishTime"));
            return c;
        });
    }

    /** One page of the public chart, in server order (ascending id). */
    public static List<PublicEntry> fetchPublicEntries(long offset, long size) {
        return list("/api/public?offset=" + offset + "&size=" + size, o -> {
            PublicEntry p = new PublicEntry();
            p.setId(o.getLong("id"));
            p.setLink(o.getString("link"));
            return p;
        });
    }

    public static VersionInfo fetchVersion() {
        try {
            JSONObject o = new JSONObject(get("/api/version"));
            VersionInfo v = new VersionInfo();
            v.verCode = o.getInt("verCode");
            v.verName = o.optString("verName", "");
            v.msg = o.optString("msg", "");
            v.link = o.optString("link", "");
            return v;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Maps one JSON object to a model and may throw; list turns any throw into null.
     */
    private interface Row<T> {
        T from(JSONObject o) throws Exception;
    }

    /** A JSON array of objects from the server, each made into a T; null on any failure. */
    private static <T> List<T> list(String path, Row<T> row) {
        try {
            // get's exceptions are caught here too, so null means no data at all and never a
            // partial page.
            JSONArray a = new JSONArray(get(path));
            List<T> list = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) {
                list.add(row.from(a.getJSONObject(i)));
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    /** GETs path from the server and returns the body; throws unless the answer is 200. */
    private static String get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(serverAddress() + path).openConnection();
        c.setConnectTimeout(TIMEOUT_MS);
        c.setReadTimeout(TIMEOUT_MS);
        try {
            // Any status other than 200 throws before the body is read, and getResponseCode can
            // itself throw on a network error.
            if (c.getResponseCode() != 200) {
                throw new java.io.IOException("HTTP " + c.getResponseCode() + " for " + path);
            }
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                // read returns -1 at the end of the stream, which ends the loop; with a non-empty
                // buffer it never returns 0.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                return out.toString("UTF-8");
            }
        } finally {
            // Runs after success and after every throw inside the try, so the connection is
            // released either way.
            c.disconnect();
        }
    }
}
