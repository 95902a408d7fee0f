/*
 * Stand-in for the microblog services the share screens call (plain JDK), served by StandInServer
 * for the hosts api.weibo.com and open.t.qq.com (see stubs/hosts):
 *
 *  - GET /oauth2/authorize?client_id=..&redirect_uri=..&response_type=token: the web sign-in.
 *    While the run grants sign-ins (grantSignIn(true), the default; system property
 *    standin.weibo=refuse starts refused) it redirects (302) to
 *    redirect_uri#access_token=<new token>&expires_in=86400&uid=<n>; refused, it redirects to
 *    redirect_uri?error=access_denied&error_code=21330.
 *  - POST /2/statuses/update.json (urlencoded access_token, status) and /2/statuses/upload.json
 *    (multipart access_token, status, pic): a post. A token this server issued gets
 *    {"id":n,"text":status,"pic_bytes":n}; any other token gets HTTP 400
 *    {"error":"invalid_access_token","error_code":21332}. Accepted posts are kept (posts()).
 *  - GET open.t.qq.com /api/user/info?openid=..: {"ret":0,"data":{"name":"user_<openid>"}}.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInWeibo {

    // Kept in the system properties so that every Robolectric sandbox (class loader) shares them.
    private static final AtomicBoolean GRANT = (AtomicBoolean) System.getProperties().computeIfAbsent(
            "standin.weibo.grant", k -> new AtomicBoolean(!"refuse".equals(System.getProperty("standin.weibo"))));
    @SuppressWarnings("unchecked")
    private static final Set<String> TOKENS = (Set<String>) System.getProperties().computeIfAbsent(
            "standin.weibo.tokens", k -> ConcurrentHashMap.newKeySet());
    @SuppressWarnings("unchecked")
    private static final List<Map<String, String>> POSTS = (List<Map<String, String>>) System.getProperties()
            .computeIfAbsent("standin.weibo.posts", k -> Collections.synchronizedList(new ArrayList<Map<String, String>>()));

    private StandInWeibo() {
    }

    /** Whether the web sign-in grants (true) or refuses (false) from now on. */
    public static void grantSignIn(boolean yes) {
        GRANT.set(yes);
    }

    /** The posts accepted so far (access_token, status, pic_bytes). */
    public static List<Map<String, String>> posts() {
        synchronized (POSTS) {
            return new ArrayList<>(POSTS);
        }
    }

    static boolean serves(String host) {
        return host.equals("api.weibo.com") || host.equals("open.t.qq.com");
    }

    static void handle(HttpExchange ex, String path, byte[] body) throws IOException {
        Map<String, String> q = fields(ex.getRequestURI().getRawQuery());
        if (path.equals("/oauth2/authorize")) {
            String redirect = q.getOrDefault("redirect_uri", "");
            String location;
            if (GRANT.get()) {
                String token = "2.00" + Long.toHexString(System.nanoTime());
                TOKENS.add(token);
                location = redirect + "#access_token=" + token + "&expires_in=86400&uid=" + (token.hashCode() & 0x7fffffff);
            } else {
                location = redirect + "?error=access_denied&error_code=21330";
            }
            ex.getResponseHeaders().set("Location", location);
            reply(ex, 302, "text/html", "<a href=\"" + location + "\">continue</a>");
        } else if (path.equals("/2/statuses/update.json") || path.equals("/2/statuses/upload.json")) {
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> form = type != null && type.startsWith("multipart/")
                    ? multipart(type, body) : fields(new String(body, StandardCharsets.ISO_8859_1));
            if (!TOKENS.contains(form.get("access_token"))) {
                reply(ex, 400, "application/json", "{\"error\":\"invalid_access_token\",\"error_code\":21332}");
                return;
            }
            form.putIfAbsent("pic_bytes", "0");
            POSTS.add(form);
            String text = form.getOrDefault("status", "").replace("\\", "\\\\").replace("\"", "\\\"");
            reply(ex, 200, "application/json", "{\"id\":" + POSTS.size() + ",\"text\":\"" + text
                    + "\",\"pic_bytes\":" + form.get("pic_bytes") + "}");
        } else if (path.equals("/api/user/info")) {
            reply(ex, 200, "application/json", "{\"ret\":0,\"data\":{\"name\":\"user_" + q.getOrDefault("openid", "") + "\"}}");
        } else {
            reply(ex, 404, "application/json", "{\"error\":\"not found\",\"error_code\":10014}");
        }
    }

    private static Map<String, String> fields(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null) {
            return m;
        }
        for (String item : s.split("&")) {
            int eq = item.indexOf('=');
            if (eq > 0) {
                m.put(URLDecoder.decode(item.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(item.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return m;
    }

    private static Map<String, String> multipart(String type, byte[] body) {
        Map<String, String> form = new LinkedHashMap<>();
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (headEnd < 0 || !name.find() || name.start() > headEnd) {
                continue;
            }
            String value = part.substring(headEnd + 4).replaceAll("\r\n$", "");
            if (part.substring(0, headEnd).contains("filename=")) {
                form.put(name.group(1) + "_bytes", String.valueOf(value.length()));
            } else {
                form.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void reply(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
