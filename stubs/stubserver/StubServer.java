// Stand-in for the app's server (its API and its audio/image storage): a JDK-only HTTP server that
// answers ApiClient's endpoints from a JSON data file and serves files from a folder.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Endpoints (GET only; JSON answers):
 * <pre>
 * /api/topic/latest                          the topic with the highest id, 404 when none
 * /api/audios?links=a,b                      audios with those links (each URL-encoded), in the order asked
 * /api/topics/{id}/comments?offset=&amp;size=  that topic's comments, hottest then newest first, one page
 * /api/public?offset=&amp;size=                public entries by ascending id, one page
 * /api/version                               the version record, 404 when none
 * /audio/&lt;sha1&gt;.mp3, /image/&lt;sha1&gt;.jpg     files filesDir/audio/&lt;sha1&gt;.mp3, filesDir/image/&lt;sha1&gt;.jpg, 404 when missing
 * </pre>
 * Data file: {"audios":[{"id","link","title","description","detailLink","timestamp","duration",
 * "audioSha1","imageSha1"}], "public":[{"id","link"}], "topics":[{"id","link"}],
 * "comments":[{"id","topicId","link","hot","publishTime"}], "version":{"verCode","verName","msg","link"}}.
 * It is read once, at start().
 */
public class StubServer {

    private static final Pattern COMMENTS = Pattern.compile("/api/topics/(-?\\d+)/comments");
    private static final Pattern FILE = Pattern.compile("/(audio/[\\w-]+\\.mp3|image/[\\w-]+\\.jpg)");

    private final int port;
    private final File dataJson, filesDir;
    private Map<String, Object> data;
    private HttpServer server;

    public StubServer(int port, File dataJson, File filesDir) {
        this.port = port;
        this.dataJson = dataJson;
        this.filesDir = filesDir;
    }

    @SuppressWarnings("unchecked")
    public void start() throws IOException {
        data = (Map<String, Object>) new Json(new String(Files.readAllBytes(dataJson.toPath()), StandardCharsets.UTF_8)).parse();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The bound port once started (useful with port 0), else the port asked for. */
    public int getPort() {
        return server != null ? server.getAddress().getPort() : port;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            Matcher m;
            if (!"GET".equals(ex.getRequestMethod())) {
                send(ex, 405, "text/plain", "GET only");
            } else if (path.equals("/api/topic/latest")) {
                Map<String, Object> top = null;
                for (Map<String, Object> t : list("topics")) {
                    if (top == null || num(t, "id") > num(top, "id")) {
                        top = t;
                    }
                }
                json(ex, top);
            } else if (path.equals("/api/audios")) {
                List<Object> out = new ArrayList<>();
                String raw = q.getOrDefault("links", "");
                for (String link : raw.isEmpty() ? new String[0] : raw.split(",")) {
                    link = URLDecoder.decode(link, "UTF-8");
                    for (Map<String, Object> a : list("audios")) {
                        if (link.equals(a.get("link"))) {
                            out.add(a);
                            break;
                        }
                    }
                }
                json(ex, out);
            } else if ((m = COMMENTS.matcher(path)).matches()) {
                long topicId = Long.parseLong(m.group(1));
                List<Map<String, Object>> cs = new ArrayList<>();
                for (Map<String, Object> c : list("comments")) {
                    if (num(c, "topicId") == topicId) {
                        cs.add(c);
                    }
                }
                cs.sort(Comparator.<Map<String, Object>>comparingLong(c -> -num(c, "hot"))
                        .thenComparingLong(c -> -num(c, "publishTime")));
                json(ex, page(cs, q));
            } else if (path.equals("/api/public")) {
                List<Map<String, Object>> ps = list("public");
                ps.sort(Comparator.comparingLong(p -> num(p, "id")));
                json(ex, page(ps, q));
            } else if (path.equals("/api/version")) {
                json(ex, data.get("version"));
            } else if ((m = FILE.matcher(path)).matches() && new File(filesDir, m.group(1)).isFile()) {
                send(ex, 200, path.endsWith(".mp3") ? "audio/mpeg" : "image/jpeg",
                        Files.readAllBytes(new File(filesDir, m.group(1)).toPath()));
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain", "bad request: " + e);
        }
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> list(String key) {
        Object v = data.get(key);
        return v instanceof List ? new ArrayList<>((List<Map<String, Object>>) v) : new ArrayList<>();
    }

    private static long num(Map<String, Object> o, String key) {
        Object v = o.get(key);
        return v instanceof Number ? ((Number) v).longValue() : 0;
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> all, Map<String, String> q) {
        long offset = Long.parseLong(q.getOrDefault("offset", "0"));
        long size = Long.parseLong(q.getOrDefault("size", "20"));
        if (offset < 0 || size < 0) {
            throw new IllegalArgumentException("offset/size < 0");
        }
        int from = (int) Math.min(offset, all.size());
        return all.subList(from, (int) Math.min(from + size, all.size()));
    }

    /** Raw (still URL-encoded) query values by name. */
    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String kv : raw == null ? new String[0] : raw.split("&")) {
            int i = kv.indexOf('=');
            q.put(i < 0 ? kv : kv.substring(0, i), i < 0 ? "" : kv.substring(i + 1));
        }
        return q;
    }

    /** Answers body as JSON, or 404 when it is null. */
    private static void json(HttpExchange ex, Object body) throws IOException {
        StringBuilder sb = new StringBuilder();
        Json.write(body, sb);
        send(ex, body == null ? 404 : 200, "application/json", sb.toString());
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Usage: StubServer port data.json files-dir */
    public static void main(String[] args) throws IOException {
        if (args.length != 3) {
            System.err.println("usage: java stubserver.StubServer <port> <data.json> <files-dir>");
            System.exit(2);
        }
        StubServer s = new StubServer(Integer.parseInt(args[0]), new File(args[1]), new File(args[2]));
        s.start();
        System.out.println("stub server on http://127.0.0.1:" + s.getPort());
    }

    /** A tiny JSON reader (objects, arrays, strings, numbers, true/false/null) and writer. */
    static final class Json {
        private static final Pattern WORD = Pattern.compile("true|false|null|-?\\d+(\\.\\d+)?([eE][+-]?\\d+)?");
        private final String s;
        private int i;

        Json(String s) {
            this.s = s;
        }

        Object parse() {
            Object v = value();
            ws();
            if (i != s.length()) {
                throw err();
            }
            return v;
        }

        private Object value() {
            if (skip('{')) {
                Map<String, Object> o = new LinkedHashMap<>();
                if (!skip('}')) {
                    do {
                        String k = string();
                        expect(':');
                        o.put(k, value());
                    } while (skip(','));
                    expect('}');
                }
                return o;
            }
            if (skip('[')) {
                List<Object> a = new ArrayList<>();
                if (!skip(']')) {
                    do {
                        a.add(value());
                    } while (skip(','));
                    expect(']');
                }
                return a;
            }
            if (i < s.length() && s.charAt(i) == '"') {
                return string();
            }
            Matcher m = WORD.matcher(s).region(i, s.length());
            if (!m.lookingAt()) {
                throw err();
            }
            String w = m.group();
            i = m.end();
            return w.equals("null") ? null : w.equals("true") || w.equals("false") ? (Object) Boolean.valueOf(w)
                    : m.group(1) == null && m.group(2) == null ? (Object) Long.valueOf(w) : (Object) Double.valueOf(w);
        }

        private String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            for (char c; (c = s.charAt(i++)) != '"'; ) {
                if (c == '\\') {
                    c = s.charAt(i++);
                    int k = "bfnrt".indexOf(c);
                    b.append(c == 'u' ? (char) Integer.parseInt(s.substring(i, i += 4), 16) : k >= 0 ? "\b\f\n\r\t".charAt(k) : c);
                } else {
                    b.append(c);
                }
            }
            return b.toString();
        }

        private void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        /** Skips white space, then c if it comes next. */
        private boolean skip(char c) {
            ws();
            if (i < s.length() && s.charAt(i) == c) {
                i++;
                return true;
            }
            return false;
        }

        private void expect(char c) {
            if (!skip(c)) {
                throw err();
            }
        }

        private IllegalArgumentException err() {
            return new IllegalArgumentException("bad JSON at " + i);
        }

        static void write(Object v, StringBuilder b) {
            if (v instanceof Map || v instanceof List) {
                boolean map = v instanceof Map;
                b.append(map ? '{' : '[');
                String sep = "";
                for (Object o : map ? ((Map<?, ?>) v).entrySet() : (List<?>) v) {
                    b.append(sep);
                    sep = ",";
                    if (map) {
                        write(String.valueOf(((Map.Entry<?, ?>) o).getKey()), b);
                        b.append(':');
                        o = ((Map.Entry<?, ?>) o).getValue();
                    }
                    write(o, b);
                }
                b.append(map ? '}' : ']');
            } else if (v instanceof String) {
                b.append('"');
                for (char c : ((String) v).toCharArray()) {
                    b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
                }
                b.append('"');
            } else {
                b.append(v);
            }
        }
    }
}
