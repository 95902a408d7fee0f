/*
 * Stand-in for every server the app calls (plain JDK: com.sun.net.httpserver, java.util.zip).
 * One HTTP server on 127.0.0.1:80 (system property standin.port overrides); stubs/hosts, passed
 * as -Djdk.net.hosts.file, points each host the code names here, and requests are told apart by
 * Host header and path:
 *
 *  - POST /rooter (yy.voicecorp.example; also /VServer//rooter): the assistant server of
 *    config/RooterClient. The body is a zlib stream (header "Compress: zlib") of the query string
 *    device=..&uid=..&requestid=..&type=..&json=<GBK %-encoded>&poi_points=..&version=..
 *    [&version_type=..]&datalen=..[&datatext=..][&voice_engine=..]&data=, possibly followed by raw
 *    bytes. type 1/9 = a question (json.input_str), answered by StandInAssistant; type 5 = client
 *    data upload (acknowledged with code 300, which the uploaders take as saved; the contacts
 *    list with nicknames is kept for StandInAssistant's nickname rule, the app list for its open-app rule); type 8 = push
 *    poll (res entries: type 12 guide_list holds the
 *    questions this server has answered; type 2, the recall notification). An empty question (the
 *    start-up request) gets StandInAssistant.startUpEntries(); answers carry its season() fields. Reply: HTTP 200, "Speech-Offset: 0", body (ASCII, read
 *    as GBK) json=<UTF-8 %>&xml=<UTF-8 %>&res_json=<UTF-8 %>&<field>=<UTF-8 %>... where every plain
 *    field of the json object is repeated as a top-level param (actions read both ways).
 *
 *  - POST /index.cgi (speech.evrovan.com): the online speech recognizer of
 *    com.evrovan.speech.network.VoiceUploadTask. Query imei_no, start_time, sequence_no, uid...;
 *    body "voice_content=" + raw encoder bytes (the encoder stand-in passes 16-bit LE PCM).
 *    sequence_no 0 is an opening ping; 1..29 are packets; -n is the last packet (n), possibly sent
 *    twice. The packets of a session (uid, imei_no, start_time) are joined in order and the text is
 *    recovered by the StandInSpeech convention. Reply format (this is what DecodeSpeech parses;
 *    pure ASCII JSON, non-ASCII as \\uXXXX, so the client's GBK read is safe):
 *        {"status":S,"amount":N,"content":[["best","alt"...], ...]}
 *    status 1 = packet received, no text (amount 0, content []); status 2 = text: content holds one
 *    segment per recognized part, each a list of alternatives with the best first (the client
 *    joins get(0) of every segment); status < 0 = error (-1 bad request). Only the last packet gets
 *    status 2; an utterance with no text gets status 1 there (the client reports "no result").
 *    ?cmd=siri_cb (the client's quality feedback) and ?cmd=voice_log (kept recordings) are kept like a
 *    feedback form and answered "ok"; so are the usage logs posted to /log.
 *
 *  - GET /version.xml (app-server.example): the update check of version/UpdateChecker:
 *    <version><versioncode/><versionname/><content/><updateurl/><control/><md5/></version> for
 *    the update package this server holds (holdUpdate(), default version code 2), served at
 *    /packages/VoiceApp_<code>.apk; md5 is lowercase hex of the served bytes. With the run setting
 *    -Dstandin.voicepack=true it offers the offline voice pack instead: control 21 and
 *    /packages/VoicePack_<code>.zip, a zip of the voice library (voicePack()).
 *
 *  - POST /koudaiyy/dofeed.jsp (yy.example): the feedback and crash-report form; urlencoded or
 *    multipart fields are kept (feedback()) and it answers "ok".
 *
 *  - api.weibo.com, open.t.qq.com: the microblog sign-in and posts (StandInWeibo).
 *
 *  - Any other host/path: the pages actions and web views open. Images (.png/.jpg/.gif, chart and
 *    image hosts) are drawn PNGs naming the request; .wav under /music/ is the song's title as
 *    stand-in speech (padded with silence to 5 s); /book/getuid.jsp hands out a new reader id (one line); everything else is an
 *    HTML page built from the host, path and query (a web search page lists results for its keyword).
 *
 * start() is idempotent and returns once listening; stop() closes it; main() runs it.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class StandInServer {

    private static final Charset GBK = Charset.forName("GBK");
    private static HttpServer server;
    private static int boundPort = -1;

    /** Kept in the system properties so that every Robolectric sandbox (class loader) sees the one list. */
    @SuppressWarnings("unchecked")
    private static final List<Map<String, String>> FEEDBACK = (List<Map<String, String>>) System.getProperties()
            .computeIfAbsent("standin.feedback", k -> Collections.synchronizedList(new ArrayList<Map<String, String>>()));
    private static final Map<String, Session> SESSIONS = new ConcurrentHashMap<>();
    private static final LinkedHashSet<String> QUESTIONS = new LinkedHashSet<>();
    /** The day each device (uid) last got a reply with its season fields: the day's animation comes once. */
    private static final Map<String, String> SEASON_SHOWN = new ConcurrentHashMap<>();
    /** The phone's contacts with their nicknames as last uploaded (type 5 json_diff_contact); read by StandInAssistant. */
    static volatile String contactsUpload;

    private static int updateCode;
    private static String updateName;
    private static byte[] updatePackage;
    private static String updateDate;

    private StandInServer() {
    }

    public static void main(String[] args) throws IOException {
        int port = start();
        System.out.println("stand-in server listening on 127.0.0.1:" + port);
    }

    /** Starts the server once (later calls return at once); returns the port it listens on. */
    public static synchronized int start() throws IOException {
        return start(Integer.getInteger("standin.port", 80));
    }

    public static synchronized int start(int port) throws IOException {
        if (server != null) {
            return boundPort;
        }
        if (updatePackage == null) {
            holdUpdate(2, "1.2", null);
        }
        HttpServer s = null;
        // A test JVM that just ended may still hold the port for a moment: wait for it before sharing.
        for (int tries = 0; s == null; tries++) {
            try {
                s = HttpServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[] {127, 0, 0, 1}), port), 50);
            } catch (BindException e) {
                if (tries < 50) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException stop) {
                        throw e;
                    }
                } else if (isStandIn(port)) { // another process keeps running the stand-in here
                    boundPort = port;
                    return port;
                } else {
                    throw e;
                }
            }
        }
        s.createContext("/", StandInServer::handle);
        s.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        }));
        s.start();
        server = s;
        boundPort = s.getAddress().getPort();
        return boundPort;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        boundPort = -1;
    }

    /** Sets the update package this server offers; null bytes build a small package. */
    public static synchronized void holdUpdate(int versionCode, String versionName, byte[] pkg) throws IOException {
        if (pkg == null) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("version.txt"));
                zip.write(("versionCode=" + versionCode + "\nversionName=" + versionName + "\n").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            pkg = bytes.toByteArray();
        }
        updateCode = versionCode;
        updateName = versionName;
        updatePackage = pkg;
        updateDate = LocalDate.now(StandInAssistant.zone()).toString();
    }

    /** The feedback forms received so far (field name to value; files as "name" -> byte count). */
    public static List<Map<String, String>> feedback() {
        synchronized (FEEDBACK) {
            return new ArrayList<>(FEEDBACK);
        }
    }

    private static boolean isStandIn(int port) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/standin-ping").openConnection();
            c.setConnectTimeout(1000);
            c.setReadTimeout(1000);
            return c.getResponseCode() == 200 && "standin".equals(new String(readAll(c.getInputStream()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- routing

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceAll(":\\d+$", "").toLowerCase();
            String path = ex.getRequestURI().getRawPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.equals("/standin-ping")) {
                send(ex, 200, "text/plain", "standin".getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("/rooter")) {
                rooter(ex, body);
            } else if (path.equals("/index.cgi")) {
                recognizer(ex, body);
            } else if (path.endsWith("/version.xml")) {
                versionXml(ex);
            } else if (path.startsWith("/packages/")) {
                send(ex, 200, "application/vnd.android.package-archive", path.endsWith(".zip") ? voicePack() : updatePackage);
            } else if (StandInWeibo.serves(host)) {
                StandInWeibo.handle(ex, path, body);
            } else if (path.endsWith("/dofeed.jsp") || path.equals("/log")) {
                keepForm(ex, query(ex.getRequestURI().getRawQuery(), StandardCharsets.UTF_8), body);
                send(ex, 200, "text/plain; charset=utf-8", "ok".getBytes(StandardCharsets.UTF_8));
            } else {
                page(ex, host, path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String urlDecode(String s, Charset cs) {
        try {
            return URLDecoder.decode(s, cs.name());
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /** name=value pairs of a query string, decoded in the given charset. */
    private static Map<String, String> query(String q, Charset cs) {
        Map<String, String> m = new LinkedHashMap<>();
        if (q == null) {
            return m;
        }
        for (String item : q.split("&")) {
            int eq = item.indexOf('=');
            if (eq > 0) {
                m.put(item.substring(0, eq), urlDecode(item.substring(eq + 1), cs));
            }
        }
        return m;
    }

    // ---------------------------------------------------------------- assistant (/rooter)

    @SuppressWarnings("unchecked")
    private static void rooter(HttpExchange ex, byte[] body) throws IOException {
        byte[] plain = body;
        if ("zlib".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Compress"))) {
            plain = inflate(body);
        }
        // The query string is ASCII; the GBK-encoded fields are decoded one by one.
        String qs = new String(plain, StandardCharsets.ISO_8859_1);
        int data = qs.indexOf("&data=");
        if (data >= 0) {
            qs = qs.substring(0, data);
        }
        Map<String, String> params = new LinkedHashMap<>();
        for (String item : qs.split("&")) {
            int eq = item.indexOf('=');
            if (eq > 0) {
                String name = item.substring(0, eq), value = item.substring(eq + 1);
                boolean gbk = name.equals("json") || name.equals("datatext") || name.equals("voice_engine");
                params.put(name, gbk ? urlDecode(value, GBK) : value);
            }
        }
        Map<String, Object> json = new LinkedHashMap<>();
        String jsonText = params.get("json");
        if (jsonText != null && jsonText.startsWith("{")) {
            Object parsed = Json.parse(jsonText);
            if (parsed instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) parsed).entrySet()) {
                    json.put(String.valueOf(e.getKey()), e.getValue());
                }
            }
        }
        String type = params.getOrDefault("type", "1");
        StandInAssistant.Reply reply;
        if (type.equals("8")) {
            reply = pushEntries(params.get("version_type"));
        } else if (type.equals("5")) {
            if (json.get("json_diff_music") != null) StandInAssistant.keepSongs(String.valueOf(json.get("json_diff_music")));
            if (json.get("json_diff_contact") != null) contactsUpload = String.valueOf(json.get("json_diff_contact"));
            if (json.get("json_diff_app") != null) StandInAssistant.keepApps(String.valueOf(json.get("json_diff_app")));
            reply = new StandInAssistant.Reply(300).put("status", 0).put("received", jsonText == null ? 0 : jsonText.length());
        } else {
            Object input = json.get("input_str");
            String question = input == null ? "" : String.valueOf(input);
            reply = StandInAssistant.answer(question, json);
            if (question.isEmpty() && reply.json.get("res") instanceof List) { // the start-up request
                ((List<Object>) reply.json.get("res")).addAll(StandInAssistant.startUpEntries());
            } else if (!question.isEmpty()) {
                String today = StandInAssistant.clock().toLocalDate().toString();
                StandInAssistant.season(reply, !today.equals(SEASON_SHOWN.put(String.valueOf(params.get("uid")), today)));
            }
            if (!question.isEmpty()) {
                synchronized (QUESTIONS) {
                    QUESTIONS.remove(question);
                    QUESTIONS.add(question);
                }
            }
        }
        Object sent = reply.json;
        if (reply.listed) { // the final_result form: the item carries its own xml, as refreshForCodes needs
            Map<String, Object> item = new LinkedHashMap<>(reply.json);
            if (reply.xml != null) {
                item.put("result_type", "xml");
                item.put("result", reply.xml);
            }
            Map<String, Object> root = new LinkedHashMap<>();
            root.put("final_result", Collections.singletonList(item));
            if (reply.json.containsKey("action")) { // the app reads the animation from the root
                root.put("action", reply.json.get("action"));
            }
            sent = root;
        }
        StringBuilder out = new StringBuilder("json=").append(urlEncode(Json.write(sent)));
        if (reply.xml != null) {
            out.append("&xml=").append(urlEncode(reply.xml));
        }
        if (reply.resJson != null) {
            out.append("&res_json=").append(urlEncode(reply.resJson));
        }
        for (Map.Entry<String, Object> e : reply.json.entrySet()) {
            Object v = e.getValue();
            if (v instanceof String || v instanceof Number || v instanceof Boolean) {
                out.append('&').append(e.getKey()).append('=').append(urlEncode(String.valueOf(v)));
            }
        }
        ex.getResponseHeaders().set("Speech-Offset", "0");
        send(ex, 200, "text/plain; charset=GBK", out.toString().getBytes(StandardCharsets.US_ASCII));
    }

    /** Type 8 poll: a type-12 guide list of the questions answered so far, a type-2 recall notification, when asked for. */
    private static StandInAssistant.Reply pushEntries(String versionType) {
        List<Object> res = new ArrayList<>();
        if (versionType != null) {
            for (String t : versionType.split(",")) {
                if (t.trim().equals("2")) {
                    res.add(StandInAssistant.recallEntry());
                }
                if (t.trim().equals("12")) {
                    List<Object> words;
                    synchronized (QUESTIONS) {
                        words = new ArrayList<>(QUESTIONS);
                    }
                    Collections.reverse(words);
                    Map<String, Object> data = new LinkedHashMap<>();
                    data.put("guide_list", words.subList(0, Math.min(10, words.size())));
                    Map<String, Object> entry = new LinkedHashMap<>();
                    entry.put("type", "12");
                    entry.put("version", String.valueOf(words.size()));
                    entry.put("reserved", "0");
                    entry.put("data", Json.write(data));
                    res.add(entry);
                }
            }
        }
        return new StandInAssistant.Reply(0).put("res", res);
    }

    private static byte[] inflate(byte[] body) {
        Inflater inf = new Inflater();
        inf.setInput(body);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        try {
            while (!inf.finished()) {
                int n = inf.inflate(buf);
                if (n == 0 && (inf.needsInput() || inf.needsDictionary())) {
                    break;
                }
                out.write(buf, 0, n);
            }
        } catch (java.util.zip.DataFormatException e) {
            return body; // not compressed after all
        } finally {
            inf.end();
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- recognizer (/index.cgi)

    private static final class Session {
        final Map<Integer, byte[]> packets = new TreeMap<>();
        int last = 0;
        String text;
        long touched = System.currentTimeMillis();
    }

    private static void recognizer(HttpExchange ex, byte[] body) throws IOException {
        Map<String, String> p = query(ex.getRequestURI().getRawQuery(), StandardCharsets.UTF_8);
        if ("siri_cb".equals(p.get("cmd")) || "voice_log".equals(p.get("cmd"))) {
            keepForm(ex, p, body);
            send(ex, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String reply;
        try {
            int seq = Integer.parseInt(p.getOrDefault("sequence_no", "0"));
            String key = p.get("uid") + "|" + p.get("imei_no") + "|" + p.get("start_time");
            String prefix = "voice_content=";
            byte[] voice = new byte[0];
            if (body.length >= prefix.length()
                    && new String(body, 0, prefix.length(), StandardCharsets.ISO_8859_1).equals(prefix)) {
                voice = java.util.Arrays.copyOfRange(body, prefix.length(), body.length);
            }
            long now = System.currentTimeMillis();
            SESSIONS.values().removeIf(s -> now - s.touched > 120_000);
            Session s = SESSIONS.computeIfAbsent(key, k -> new Session());
            String text = null;
            synchronized (s) {
                s.touched = now;
                if (seq != 0) {
                    s.packets.put(Math.abs(seq), voice);
                }
                if (seq < 0) {
                    s.last = -seq;
                }
                s.notifyAll();
                if (seq < 0) {
                    long deadline = now + 8000;
                    while (s.packets.size() < s.last && System.currentTimeMillis() < deadline) {
                        try {
                            s.wait(200);
                        } catch (InterruptedException e) {
                            break;
                        }
                    }
                    if (s.text == null) {
                        ByteArrayOutputStream all = new ByteArrayOutputStream();
                        for (Map.Entry<Integer, byte[]> e : s.packets.entrySet()) {
                            if (e.getKey() <= s.last) {
                                all.write(e.getValue());
                            }
                        }
                        s.text = StandInSpeech.decodePcm16le(all.toByteArray());
                    }
                    text = s.text;
                }
            }
            Map<String, Object> r = new LinkedHashMap<>();
            if (text != null && !text.isEmpty()) {
                r.put("status", 2);
                r.put("amount", 1);
                r.put("content", Collections.singletonList(Collections.singletonList(text)));
            } else {
                r.put("status", 1);
                r.put("amount", 0);
                r.put("content", new ArrayList<>());
            }
            reply = Json.write(r);
        } catch (NumberFormatException e) {
            reply = "{\"status\":-1,\"amount\":0,\"content\":[]}";
        }
        send(ex, 200, "text/plain; charset=GBK", reply.getBytes(StandardCharsets.US_ASCII));
    }

    // ---------------------------------------------------------------- update check, feedback

    private static void versionXml(HttpExchange ex) throws IOException {
        boolean voice = Boolean.getBoolean("standin.voicepack"); // the run setting that offers the offline voice pack (control 21)
        byte[] pkg = voice ? voicePack() : updatePackage;
        String md5;
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(pkg)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            md5 = hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><version><versioncode>" + updateCode
                + "</versioncode><versionname>" + updateName + "</versionname><content>新版本" + updateName
                + "（" + updateDate + "），大小" + pkg.length + "字节</content><updateurl>http://app-server.example/packages/"
                + (voice ? "VoicePack_" + updateCode + ".zip" : "VoiceApp_" + updateCode + ".apk") + "</updateurl><control>"
                + (voice ? 21 : 0) + "</control><md5>" + md5 + "</md5></version>";
        send(ex, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    /** The offline voice pack: a zip of the voice library (Letter-XiaoKun.voclib) naming its voice and the update's version. */
    private static byte[] voicePack() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            ZipEntry entry = new ZipEntry("Letter-XiaoKun.voclib");
            entry.setTime(0); // the same bytes at every request, so the md5 the check sends holds
            zip.putNextEntry(entry);
            zip.write(("voice=XiaoKun\nversionCode=" + updateCode + "\nversionName=" + updateName + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /** Keeps the fields of a form post (urlencoded or multipart) plus the query's fields. */
    private static void keepForm(HttpExchange ex, Map<String, String> fromQuery, byte[] body) {
        Map<String, String> form = new LinkedHashMap<>(fromQuery);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            int b = type.indexOf("boundary=");
            String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
                int headEnd = part.indexOf("\r\n\r\n");
                if (headEnd < 0) {
                    continue;
                }
                String head = part.substring(0, headEnd);
                String value = part.substring(headEnd + 4).replaceAll("\r\n$", "");
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                if (!name.find()) {
                    continue;
                }
                if (head.contains("filename=")) {
                    form.put(name.group(1), value.length() + " bytes");
                } else {
                    Charset cs = head.toLowerCase().contains("charset=gbk") ? GBK : StandardCharsets.UTF_8;
                    form.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), cs));
                }
            }
        } else if (body.length > 0) {
            Charset cs = type != null && type.toLowerCase().contains("gbk") ? GBK : StandardCharsets.UTF_8;
            form.putAll(query(new String(body, StandardCharsets.ISO_8859_1), cs));
        }
        form.put("_path", ex.getRequestURI().getPath());
        FEEDBACK.add(form);
    }

    // ---------------------------------------------------------------- pages

    private static void page(HttpExchange ex, String host, String path) throws IOException {
        String lower = path.toLowerCase();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery(), StandardCharsets.UTF_8);
        if (lower.startsWith("/music/") && lower.endsWith(".wav")) {
            String title = urlDecode(path.substring(7, path.length() - 4), StandardCharsets.UTF_8);
            byte[] pcm = StandInSpeech.encodePcm16le(title); // the title spoken, then silence to 5 s
            send(ex, 200, "audio/wav", wav(java.util.Arrays.copyOf(pcm, Math.max(pcm.length, 160000))));
        } else if (lower.endsWith("/book/getuid.jsp")) { // a new reader id for the novel pages (uID=...)
            send(ex, 200, "text/plain", ("u" + Long.toString(System.nanoTime(), 36) + "\n").getBytes(StandardCharsets.UTF_8));
        } else if (StandInAssistant.goldPage(path, LocalDate.now(StandInAssistant.zone())) != null) { // the gold price page, GBK
            send(ex, 200, "text/html; charset=gbk", StandInAssistant.goldPage(path, LocalDate.now(StandInAssistant.zone())).getBytes(GBK));
        } else if (host.equals("app.example") && lower.matches("/(icon|shot)/[0-9_]+\\.png")) { // app store pictures as plain
            send(ex, 200, "application/octet-stream", picture(host + path)); // bytes: URLConnection.getContent() gives their stream
        } else if (lower.matches(".*\\.(png|jpg|jpeg|gif)$") || host.startsWith("charts.") || host.startsWith("img")) {
            send(ex, 200, "image/png", picture(host + path));
        } else {
            String keyword = q.getOrDefault("keyword", q.getOrDefault("word", q.getOrDefault("q",
                    q.getOrDefault("key", ""))));
            StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                    .append(esc(keyword.isEmpty() ? host + path : keyword)).append("</title></head><body><h1>")
                    .append(esc(keyword.isEmpty() ? host : keyword)).append("</h1>");
            if (!keyword.isEmpty()) {
                for (int i = 1; i <= 3; i++) {
                    String link = "http://" + host + "/web/tc?url=" + urlEncode("http://" + host + "/result/" + i + "?keyword=" + keyword);
                    html.append("<p><a href=\"").append(esc(link)).append("\">").append(esc(keyword)).append(" - 结果")
                            .append(i).append("</a></p>");
                }
            }
            for (Map.Entry<String, String> e : q.entrySet()) {
                html.append("<p>").append(esc(e.getKey())).append(": ").append(esc(e.getValue())).append("</p>");
            }
            html.append("</body></html>");
            send(ex, 200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static byte[] picture(String name) throws IOException {
        BufferedImage img = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(name.hashCode() & 0xffffff));
        g.fillRect(0, 0, 120, 80);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static byte[] wav(byte[] pcm) {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + pcm.length).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + pcm.length).put("WAVE".getBytes(StandardCharsets.US_ASCII))
                .put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(16000).putInt(32000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(pcm.length).put(pcm);
        return b.array();
    }

    // ---------------------------------------------------------------- json

    /** A tiny JSON reader/writer (objects as maps, arrays as lists); output is pure ASCII. */
    static final class Json {
        private final String s;
        private int pos;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            try {
                Json j = new Json(text);
                return j.value();
            } catch (RuntimeException e) {
                return null;
            }
        }

        private void blanks() {
            while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) {
                pos++;
            }
        }

        private Object value() {
            blanks();
            char c = s.charAt(pos);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                pos++;
                blanks();
                if (s.charAt(pos) == '}') {
                    pos++;
                    return m;
                }
                while (true) {
                    blanks();
                    String k = string();
                    blanks();
                    pos++; // ':'
                    m.put(k, value());
                    blanks();
                    if (s.charAt(pos++) == '}') {
                        return m;
                    }
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                pos++;
                blanks();
                if (s.charAt(pos) == ']') {
                    pos++;
                    return l;
                }
                while (true) {
                    l.add(value());
                    blanks();
                    if (s.charAt(pos++) == ']') {
                        return l;
                    }
                }
            }
            if (c == '"') {
                return string();
            }
            int start = pos;
            while (pos < s.length() && ",}] \t\r\n".indexOf(s.charAt(pos)) < 0) {
                pos++;
            }
            String word = s.substring(start, pos);
            switch (word) {
                case "true": return Boolean.TRUE;
                case "false": return Boolean.FALSE;
                case "null": return null;
                default:
                    return word.matches("-?\\d+") ? (Object) Long.valueOf(word) : (Object) Double.valueOf(word);
            }
        }

        private String string() {
            StringBuilder b = new StringBuilder();
            pos++; // opening quote
            while (true) {
                char c = s.charAt(pos++);
                if (c == '"') {
                    return b.toString();
                }
                if (c == '\\') {
                    char e = s.charAt(pos++);
                    switch (e) {
                        case 'n': b.append('\n'); break;
                        case 't': b.append('\t'); break;
                        case 'r': b.append('\r'); break;
                        case 'b': b.append('\b'); break;
                        case 'f': b.append('\f'); break;
                        case 'u': b.append((char) Integer.parseInt(s.substring(pos, pos + 4), 16)); pos += 4; break;
                        default: b.append(e);
                    }
                } else {
                    b.append(c);
                }
            }
        }

        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(b, v);
            return b.toString();
        }

        private static void write(StringBuilder b, Object v) {
            if (v == null) {
                b.append("null");
            } else if (v instanceof Map) {
                b.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    if (!first) b.append(',');
                    first = false;
                    write(b, String.valueOf(e.getKey()));
                    b.append(':');
                    write(b, e.getValue());
                }
                b.append('}');
            } else if (v instanceof List) {
                b.append('[');
                boolean first = true;
                for (Object o : (List<?>) v) {
                    if (!first) b.append(',');
                    first = false;
                    write(b, o);
                }
                b.append(']');
            } else if (v instanceof Number || v instanceof Boolean) {
                b.append(v);
            } else {
                String s = v.toString();
                b.append('"');
                for (int i = 0; i < s.length(); i++) {
                    char c = s.charAt(i);
                    if (c == '"' || c == '\\') {
                        b.append('\\').append(c);
                    } else if (c < 0x20 || c > 0x7e) {
                        b.append(String.format("\\u%04x", (int) c));
                    } else {
                        b.append(c);
                    }
                }
                b.append('"');
            }
        }
    }
}
