package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * A stand-in for the ad network's servers: the request server (/rad), the score server
 * (/score/searchscore, /score/reducescore) and the CPA server (/cpapost), plus the images, APKs and
 * tracking URLs that its ads name. The real servers can't be had here. It listens on 127.0.0.1
 * only and the SDK reaches it as its HTTP proxy, so it answers by path whatever host a URL names.
 * Every answer is computed from the data file (ads by adpid, wall offers by adpid, page size, the
 * score to start from, the wall's unit) and from the request.
 *
 * Run: java stubs/AdServer.java PORT [stubs/ads.json]
 */
public class AdServer {
    private static final String SIGN_SALT = "YOUR_SIGN_SALT";

    private final Map<String, Object> data;
    private final HttpServer server;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private long score;

    @SuppressWarnings("unchecked")
    public AdServer(int port, String dataFile) throws IOException {
        data = (Map<String, Object>) new Json(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).value();
        score = ((Number) data.get("score")).longValue();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        AdServer adServer = new AdServer(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/ads.json");
        System.out.println("[AdServer] listening on 127.0.0.1:" + adServer.port());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The URLs requested so far, in order. */
    public List<String> requests() {
        return new ArrayList<String>(requests);
    }

    public synchronized long score() {
        return score;
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        Map<String, String> query = query(uri.getRawQuery());
        requests.add(uri.toString());
        System.out.println("[AdServer] " + exchange.getRequestMethod() + " " + uri);
        int status = 200;
        String type = "application/json; charset=UTF-8";
        byte[] body;
        if (path.equals("/rad")) {
            body = Json.write(query.containsKey("page") ? wall(query) : ad(query.get("adpid")));
        } else if (path.equals("/score/searchscore")) {
            body = Json.write(result(200, "ok", score()));
        } else if (path.equals("/score/reducescore")) {
            body = Json.write(reduce(query));
        } else if (path.equals("/cpapost")) {
            status = cpa(query.get("cpapostkey")) ? 200 : 404;
            body = ("cpapost " + status).getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=UTF-8";
        } else if (path.endsWith(".png") || path.endsWith(".jpg")) {
            String format = path.endsWith(".png") ? "png" : "jpeg";
            body = image(path, format);
            type = "image/" + format;
        } else if (path.endsWith(".apk")) {
            body = ("APK " + path + "\n").repeat(64).getBytes(StandardCharsets.UTF_8);
            type = "application/vnd.android.package-archive";
        } else {
            body = "ok".getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=UTF-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> ad(String adpid) {
        Map<String, Object> ad = (Map<String, Object>) ((Map<String, Object>) data.get("ads")).get(adpid);
        if (ad == null) {
            return result(404, "unknown adpid " + adpid, null);
        }
        Map<String, Object> answer = result(200, "ok", null);
        answer.put("data", ad);
        return answer;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> wall(Map<String, String> query) {
        Map<String, Object> wall = (Map<String, Object>) ((Map<String, Object>) data.get("walls")).get(query.get("adpid"));
        if (wall == null) {
            return result(404, "unknown adpid " + query.get("adpid"), null);
        }
        List<Object> offers = (List<Object>) wall.get("offers");
        int size = ((Number) data.get("pagesize")).intValue();
        int from = Math.min(offers.size(), (Integer.parseInt(query.get("page")) - 1) * size);
        int to = Math.min(offers.size(), from + size);
        Map<String, Object> answer = result(200, "ok", null);
        answer.put("data", offers.subList(from, to));
        answer.put("unit", wall.get("unit"));
        answer.put("hasnext", to < offers.size() ? 1 : 0);
        return answer;
    }

    private synchronized Map<String, Object> reduce(Map<String, String> query) {
        if (!md5(query.get("ts") + query.get("adpid") + SIGN_SALT).equals(query.get("sign"))) {
            return result(403, "签名错误", null);
        }
        long spent = Long.parseLong(query.get("score"));
        if (spent > score) {
            return result(400, "积分不足", null);
        }
        score -= spent;
        return result(200, "ok", score);
    }

    /** Credits the offer whose key this is with its score. */
    @SuppressWarnings("unchecked")
    private synchronized boolean cpa(String key) {
        for (Object wall : ((Map<String, Object>) data.get("walls")).values()) {
            for (Object offer : (List<Object>) ((Map<String, Object>) wall).get("offers")) {
                Map<String, Object> o = (Map<String, Object>) offer;
                if (o.get("cpapostkey").equals(key)) {
                    score += ((Number) o.get("score")).longValue();
                    return true;
                }
            }
        }
        return false;
    }

    private static Map<String, Object> result(int code, String msg, Long score) {
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("code", code);
        answer.put("msg", msg);
        if (score != null) {
            answer.put("score", score);
        }
        return answer;
    }

    /** A solid image in a colour taken from the path; a name ending in _WxH gives its size. */
    private static byte[] image(String path, String format) throws IOException {
        Matcher size = Pattern.compile("_(\\d+)x(\\d+)\\.\\w+$").matcher(path);
        boolean sized = size.find();
        int width = sized ? Integer.parseInt(size.group(1)) : 64;
        int height = sized ? Integer.parseInt(size.group(2)) : 64;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(path.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new LinkedHashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Just enough JSON for the data file and the answers. */
    static final class Json {
        private final String text;
        private int at;

        Json(String text) {
            this.text = text;
        }

        Object value() {
            skip();
            char c = text.charAt(at);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<String, Object>();
                at++;
                while (next() != '}') {
                    at--;
                    String key = (String) value();
                    next();
                    map.put(key, value());
                    if (next() != ',') {
                        at--;
                    }
                }
                return map;
            }
            if (c == '[') {
                List<Object> list = new ArrayList<Object>();
                at++;
                while (next() != ']') {
                    at--;
                    list.add(value());
                    if (next() != ',') {
                        at--;
                    }
                }
                return list;
            }
            if (c == '"') {
                StringBuilder s = new StringBuilder();
                for (at++; text.charAt(at) != '"'; at++) {
                    char ch = text.charAt(at);
                    if (ch == '\\') {
                        ch = text.charAt(++at);
                        ch = ch == 'n' ? '\n' : ch == 'u' ? (char) Integer.parseInt(text.substring(at + 1, (at += 4) + 1), 16) : ch;
                    }
                    s.append(ch);
                }
                at++;
                return s.toString();
            }
            int start = at;
            while (at < text.length() && ",}] \n\r\t".indexOf(text.charAt(at)) < 0) {
                at++;
            }
            String word = text.substring(start, at);
            return word.equals("true") || word.equals("false") ? Boolean.valueOf(word)
                    : word.equals("null") ? null : word.contains(".") ? (Object) Double.valueOf(word) : (Object) Long.valueOf(word);
        }

        private char next() {
            skip();
            return text.charAt(at++);
        }

        private void skip() {
            while (Character.isWhitespace(text.charAt(at))) {
                at++;
            }
        }

        static byte[] write(Object value) {
            StringBuilder out = new StringBuilder();
            write(value, out);
            return out.toString().getBytes(StandardCharsets.UTF_8);
        }

        @SuppressWarnings("unchecked")
        private static void write(Object value, StringBuilder out) {
            if (value instanceof Map) {
                String sep = "{";
                for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                    out.append(sep);
                    write(e.getKey(), out);
                    out.append(':');
                    write(e.getValue(), out);
                    sep = ",";
                }
                out.append(sep.equals("{") ? "{}" : "}");
            } else if (value instanceof List) {
                String sep = "[";
                for (Object item : (List<Object>) value) {
                    out.append(sep);
                    write(item, out);
                    sep = ",";
                }
                out.append(sep.equals("[") ? "[]" : "]");
            } else if (value instanceof String) {
                out.append('"').append(((String) value).replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n")).append('"');
            } else {
                out.append(value);
            }
        }
    }
}
