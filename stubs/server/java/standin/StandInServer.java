// Stand-in for the app's servers that can't be had: the forum API (HostManager.HOST), the cloud ad
// service (CloudAdUtils.BASE_URL), the crash-log endpoint, the Qiniu upload host and the live-room
// websocket (WsRelay). One loopback server on ephemeral ports, answering from stubs/server/data.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Answers every request on one loopback HttpServer, routing by path. A root POST is a Qiniu form
 * upload checked against tokens this server signs, and files/ serves seeded or uploaded bytes kept
 * in a temp folder under URL-encoded keys. offline/ zips a package folder as it streams, v1_0/ and
 * logger/app take cloud-ad and crash-log calls, and all else goes to the forum switch, which
 * answers {ret, text, data}. The reply list, crash logs, ad clicks, nonces and ad uuids stay in
 * memory for the server's life. Instances come only from start(), and any exception becomes a 500.
 */
public class StandInServer {
    private final Path data;
    private final Path store;
    private final JSONObject config;
    private final Map<String, Path> packages = new HashMap<>();
    private final List<JSONObject> replies;
    private final List<Map<String, String>> crashLogs = new CopyOnWriteArrayList<>();
    private final Map<String, String> cloudUuids = new ConcurrentHashMap<>();
    private final List<Map<String, String>> adClicks = new CopyOnWriteArrayList<>();
    private final java.util.Set<String> nonces = ConcurrentHashMap.newKeySet();
    private HttpServer http;
    private WsRelay relay;
    private String base;

    private StandInServer(Path data) throws IOException {
        this.data = data;
        this.config = JSON.parseObject(read("config.json"));
        this.replies = java.util.Collections.synchronizedList(JSON.parseArray(read("replies.json"), JSONObject.class));
        this.store = Files.createTempDirectory("standin-files");
        // Seed files are stored like uploads, keyed by their name under data/files.
        try (Stream<Path> seeds = Files.list(data.resolve("files"))) {
            for (Path p : seeds.collect(Collectors.toList())) {
                Files.copy(p, storedFile(p.getFileName().toString()));
            }
        }
        for (Object o : JSON.parseObject(read("offline.json")).getJSONArray("packages")) {
            JSONObject pkg = (JSONObject) o;
            packages.put(zipName(pkg), data.resolve("offline").resolve(pkg.getString("name")));
        }
    }

    public static StandInServer start() throws IOException {
        StandInServer s = new StandInServer(Paths.get("stubs", "server", "data"));
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        s.http.createContext("/", s::handle);
        s.http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        }));
        s.http.start();
        s.relay = new WsRelay();
        s.base = "http://127.0.0.1:" + s.http.getAddress().getPort() + "/";
        return s;
    }

    /** The forum API base, with a trailing slash. */
    public String url() {
        return base;
    }

    /** The live room websocket (room "live"). */
    public String wsUrl() {
        return "ws://127.0.0.1:" + relay.port() + "/live";
    }

    /** The Qiniu upload host (plain http; uploads are posted to its root). */
    public String qiniuHost() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The crash logs posted so far, as their form fields. */
    public List<Map<String, String>> crashLogs() {
        return crashLogs;
    }

    /** Points the app's settings (system properties) at this server. */
    public StandInServer pointAppAtMe() {
        System.setProperty("forum.host", url());
        System.setProperty("cloudad.host", url() + "v1_0/");
        System.setProperty("crashlog.url", url() + "logger/app");
        System.setProperty("qiniu.host", qiniuHost());
        return this;
    }

    /** Whether this server handed out the reward nonce. */
    public boolean issuedNonce(String nonce) {
        return nonces.contains(nonce);
    }

    /** The cloud ad clicks reported so far, as their form fields. */
    public List<Map<String, String>> adClicks() {
        return adClicks;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            String method = ex.getRequestMethod();
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> q = params(ex.getRequestURI().getRawQuery());
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                q.putAll(params(new String(body, StandardCharsets.UTF_8)));
            }
            if (path.isEmpty() && method.equals("POST")) {
                qiniuUpload(ex, body, type);
            } else if (path.startsWith("files/")) {
                sendFile(ex, path.substring("files/".length()));
            } else if (path.startsWith("offline/") && packages.containsKey(path.substring("offline/".length()))) {
                sendZip(ex, packages.get(path.substring("offline/".length())));
            } else if (path.startsWith("v1_0/")) {
                cloudAd(ex, path.substring("v1_0/".length()), q);
            } else if (path.equals("logger/app")) {
                crashLog(ex, q);
            } else {
                forum(ex, path, q);
            }
        } catch (Exception e) {
            sendJson(ex, 500, fail(500, String.valueOf(e)));
        }
    }

    private void forum(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        String uid = ex.getRequestHeaders().getFirst("user-id");
        switch (path) {
            case "publish/goods-list":
                sendJson(ex, 200, ok(goods(q)));
                break;
            case "publish/init":
                JSONObject init = JSON.parseObject(read("publish_init.json"));
                init.put("qiniu_prefix", url() + "files/");
                sendJson(ex, 200, ok(init));
                break;
            case "tool/upload-token":
                String token = uploadToken();
                sendJson(ex, 200, ok(new JSONObject().fluentPut("img", token).fluentPut("upload_token", token)
                        .fluentPut("host", url() + "files")));
                break;
            case "reward/reward-video-ad":
                // The sign type must be positive; one with no ad configured answers no ad.
                if (intParam(q, "type", 0) <= 0) {
                    sendJson(ex, 200, fail(1, "激励视频类型错误"));
                    break;
                }
                JSONObject ad = JSON.parseObject(read("reward_ads.json")).getJSONObject(q.get("type"));
                String nonce = UUID.randomUUID().toString().replace("-", "");
                nonces.add(nonce);
                sendJson(ex, 200, ok(new JSONObject().fluentPut("nonce", nonce).fluentPut("ad", ad)));
                break;
            case "init/off-line":
                sendJson(ex, 200, ok(offlineList()));
                break;
            case "live/live/view":
                JSONObject live = JSON.parseObject(read("live.json"));
                JSONObject state = uid == null ? null : live.getJSONObject("users").getJSONObject(uid);
                sendJson(ex, 200, ok(state != null ? state : live.getJSONObject("default")));
                break;
            case "side/delete-reply":
                deleteReply(ex, uid, q);
                break;
            case "side/report-reply":
                sendJson(ex, 200, reply(intParam(q, "reply_id", -1)) != null ? ok(null) : fail(1, "回复不存在"));
                break;
            default:
                sendJson(ex, 404, fail(404, "no such path: " + path));
        }
    }

    /** Goods whose title holds the keyword (sent URL-encoded inside the query), one page of them. */
    private List<JSONObject> goods(Map<String, String> q) throws IOException {
        String keyword = URLDecoder.decode(q.getOrDefault("keywords", ""), "UTF-8").trim().toLowerCase(Locale.ROOT);
        int page = intParam(q, "page", 1);
        int size = config.getIntValue("goods_page_size");
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject g : JSON.parseArray(read("goods.json"), JSONObject.class)) {
            if (g.getString("title").toLowerCase(Locale.ROOT).contains(keyword)) {
                g.put("cover", url() + "files/" + g.getString("cover"));
                hits.add(g);
            }
        }
        int from = Math.min(hits.size(), (page - 1) * size);
        return hits.subList(from, Math.min(hits.size(), from + size));
    }

    private JSONObject offlineList() throws IOException {
        JSONObject offline = JSON.parseObject(read("offline.json"));
        JSONArray list = new JSONArray();
        for (Object o : offline.getJSONArray("packages")) {
            JSONObject pkg = (JSONObject) o;
            list.add(new JSONObject(true).fluentPut("name", pkg.getString("name")).fluentPut("ver", pkg.getString("ver"))
                    .fluentPut("url", url() + "offline/" + zipName(pkg)));
        }
        return new JSONObject(true).fluentPut("list", list).fluentPut("domains", offline.getJSONArray("domains"));
    }

    private JSONObject reply(int id) {
        synchronized (replies) {
            for (JSONObject r : replies) {
                if (r.getIntValue("id") == id) {
                    return r;
                }
            }
        }
        return null;
    }

    /** Only the signed-in author may delete a reply. */
    private void deleteReply(HttpExchange ex, String uid, Map<String, String> q) throws IOException {
        JSONObject r = reply(intParam(q, "reply_id", -1));
        if (r == null) {
            sendJson(ex, 200, fail(1, "回复不存在"));
        } else if (!r.getString("uid").equals(uid)) {
            sendJson(ex, 200, fail(1, "只能删除自己的回复"));
        } else {
            replies.remove(r);
            sendJson(ex, 200, ok(null));
        }
    }

    /** Crash logs arrive as a form; one with no content is refused. */
    private void crashLog(HttpExchange ex, Map<String, String> q) throws IOException {
        boolean hasContent = q.get("content") != null && !q.get("content").isEmpty();
        if (hasContent) {
            crashLogs.add(q);
        }
        sendJson(ex, 200, new JSONObject(true).fluentPut("code", hasContent ? 0 : 1)
                .fluentPut("message", hasContent ? "ok" : "content is missing"));
    }

    /** The cloud ad service answers {code, status, msg, data}. */
    private void cloudAd(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        Object result = null;
        switch (path) {
            case "ad/content":
                int type = intParam(q, "ad_type", 0);
                int page = intParam(q, "page", 0);
                for (Object o : JSON.parseObject(read("cloudad.json")).getJSONArray("ads")) {
                    JSONObject ad = (JSONObject) o;
                    if (ad.getIntValue("ad_type") == type && ad.getIntValue("page") == page) {
                        result = ad;
                    }
                }
                break;
            case "user/report":
                String umid = q.getOrDefault("umid", "");
                result = new JSONObject().fluentPut("uuid",
                        cloudUuids.computeIfAbsent(umid, u -> UUID.randomUUID().toString().replace("-", "")));
                break;
            case "ad/click":
                adClicks.add(q);
                break;
            default:
                sendJson(ex, 404, new JSONObject(true).fluentPut("code", 404).fluentPut("status", false)
                        .fluentPut("msg", "no such path: " + path));
                return;
        }
        sendJson(ex, 200, new JSONObject(true).fluentPut("code", 0).fluentPut("status", true).fluentPut("msg", "")
                .fluentPut("data", result));
    }

    // Qiniu: token "ak:sign:policy", sign = urlsafe base64 of HMAC-SHA1(secret, policy).

    private String uploadToken() {
        JSONObject policy = new JSONObject(true).fluentPut("scope", config.getString("bucket"))
                .fluentPut("deadline", System.currentTimeMillis() / 1000 + config.getLongValue("token_ttl_seconds"));
        String encoded = b64(policy.toJSONString().getBytes(StandardCharsets.UTF_8));
        return config.getString("access_key") + ":" + b64(hmac(encoded)) + ":" + encoded;
    }

    /** Returns why the token does not allow storing key, or null when it does. */
    private String checkToken(String token, String key) {
        String[] parts = token == null ? new String[0] : token.split(":");
        if (parts.length != 3 || !parts[0].equals(config.getString("access_key"))
                || !MessageDigest.isEqual(parts[1].getBytes(StandardCharsets.UTF_8), b64(hmac(parts[2])).getBytes(StandardCharsets.UTF_8))) {
            return "bad token";
        }
        JSONObject policy = JSON.parseObject(new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8));
        if (policy.getLongValue("deadline") < System.currentTimeMillis() / 1000) {
            return "expired token";
        }
        String scope = policy.getString("scope");
        String bucket = config.getString("bucket");
        if (!scope.equals(bucket) && !scope.equals(bucket + ":" + key)) {
            return "key not allowed by token";
        }
        return null;
    }

    private void qiniuUpload(HttpExchange ex, byte[] body, String type) throws IOException {
        Map<String, byte[]> form = multipart(body, type);
        String token = form.containsKey("token") ? new String(form.get("token"), StandardCharsets.UTF_8) : null;
        byte[] file = form.get("file");
        String key = new String(form.get("key"), StandardCharsets.UTF_8);
        String error = file == null ? "file is missing" : checkToken(token, key);
        ex.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString().replace("-", ""));
        if (error != null) {
            sendJson(ex, file == null ? 400 : 401, new JSONObject().fluentPut("error", error));
            return;
        }
        Files.write(storedFile(key), file);
        sendJson(ex, 200, new JSONObject().fluentPut("name", key));
    }

    private void sendFile(HttpExchange ex, String key) throws IOException {
        Path f = storedFile(key);
        if (!Files.isRegularFile(f)) {
            sendJson(ex, 404, fail(404, "no such file: " + key));
            return;
        }
        send(ex, 200, "application/octet-stream", Files.readAllBytes(f));
    }

    private Path storedFile(String key) throws UnsupportedEncodingException {
        return store.resolve(URLEncoder.encode(key, "UTF-8"));
    }

    private byte[] hmac(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(config.getString("secret_key").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64(byte[] b) {
        return Base64.getUrlEncoder().encodeToString(b);
    }

    /** The parts of a multipart/form-data body by field name. */
    private static Map<String, byte[]> multipart(byte[] body, String type) {
        Map<String, byte[]> parts = new HashMap<>();
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        String boundary = type.substring(at + "boundary=".length()).split(";")[0].replace("\"", "").trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, partStart);
            int headersEnd = indexOf(body, headEnd, partStart);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, partStart, headersEnd - partStart, StandardCharsets.UTF_8);
            int nameAt = headers.indexOf("name=\"");
            if (nameAt >= 0) {
                String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
                // The part ends with the CRLF before the next delimiter.
                parts.put(name, java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2));
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String zipName(JSONObject pkg) {
        return pkg.getString("name") + "-" + pkg.getString("ver") + ".zip";
    }

    /** Zips a folder's files, named by their paths in it, into the response as it goes (chunked: no length ahead). */
    private static void sendZip(HttpExchange ex, Path dir) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/zip");
        ex.sendResponseHeaders(200, 0);
        try (ZipOutputStream zip = new ZipOutputStream(ex.getResponseBody()); Stream<Path> walk = Files.walk(dir)) {
            for (Path p : walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList())) {
                zip.putNextEntry(new ZipEntry(dir.relativize(p).toString()));
                zip.write(Files.readAllBytes(p));
                zip.closeEntry();
            }
        }
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(data.resolve(name)), StandardCharsets.UTF_8);
    }

    private static JSONObject ok(Object data) {
        return new JSONObject(true).fluentPut("ret", 0).fluentPut("text", "").fluentPut("data", data);
    }

    private static JSONObject fail(int ret, String text) {
        return new JSONObject(true).fluentPut("ret", ret).fluentPut("text", text).fluentPut("data", null);
    }

    private static int intParam(Map<String, String> q, String name, int fallback) {
        try {
            return Integer.parseInt(q.get(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Map<String, String> params(String raw) throws UnsupportedEncodingException {
        Map<String, String> map = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                map.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n = in.read(buf); n > 0; n = in.read(buf)) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange ex, int status, JSONObject json) throws IOException {
        send(ex, status, "application/json; charset=utf-8", JSON.toJSONString(json, com.alibaba.fastjson.serializer.SerializerFeature.WriteMapNullValue)
                .getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
