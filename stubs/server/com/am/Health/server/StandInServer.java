// Stands in for the app's backend (which can't be had): an in-process HTTP server on port 80 for every host name of the app.
package com.am.Health.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServer {
    /** The areas of the backend: each reads its seed and puts its routes into the table. One line per area. */
    private static final List<Consumer<Map<String, Handler>>> AREAS = List.of(
            AccountApi::register,
            StationApi::register,
            MessageApi::register,
            ContentApi::register,
            KnowledgeApi::register
    );

    /** Route table: path without /healthynestnew (e.g. "/app/user-login.html") to its handler. */
    private static final Map<String, Handler> ROUTES = new HashMap<>();
    /** Handlers run one at a time under this lock. */
    private static final Object LOCK = new Object();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String PREFIX = "/healthynestnew";
    /** Session cookie name the app looks for (HttpPostBase.FlagKey). */
    public static final String COOKIE = "AL";
    /** Cookie domain: the parent of every host name of the app, so that one login counts on all of them. */
    public static final String COOKIE_DOMAIN = "example";

    private static final Map<String, Integer> SESSIONS = new ConcurrentHashMap<>();
    private static final Map<String, String> SMS_CODES = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> UPLOADS = new ConcurrentHashMap<>();
    private static HttpServer server;
    private static ExecutorService executor;
    private static boolean started;

    private StandInServer() {
    }

    /** Starts the server once per JVM: binds port 80 of the address the hosts file gives the app's hosts, unless something already answers there. */
    public static synchronized void start() {
        if (started) return;
        reset();
        if (answers()) {
            System.out.println("[stand-in] something already answers on " + address() + ":80; not binding");
            started = true;
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress(address(), 80), 50);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server cannot bind port 80: " + e, e);
        }
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", StandInServer::exchange);
        server.start();
        started = true;
        System.out.println("[stand-in] backend listening on " + address() + ":80, data from " + dataDir());
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
        started = false;
    }

    /** Back to the seed: reloads every area's seed data and forgets sessions, SMS codes and uploads. */
    public static void reset() {
        synchronized (LOCK) {
            Map<String, Handler> routes = new HashMap<>();
            for (Consumer<Map<String, Handler>> area : AREAS) area.accept(routes);
            ROUTES.clear();
            ROUTES.putAll(routes);
            SESSIONS.clear();
            SMS_CODES.clear();
            UPLOADS.clear();
        }
    }

    private static InetAddress address() {
        try {
            return InetAddress.getByName("www.server.example");
        } catch (IOException e) {
            return InetAddress.getLoopbackAddress();
        }
    }

    private static boolean answers() {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress(address(), 80), 300);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The folder with the seed files and pic/: -Dstandin.dir, else stubs/server beside the hosts file, else under the working folder. */
    public static File dataDir() {
        String dir = System.getProperty("standin.dir");
        if (dir != null) return new File(dir);
        String hosts = System.getProperty("jdk.net.hosts.file");
        if (hosts != null) {
            File f = new File(new File(hosts).getAbsoluteFile().getParentFile(), "server");
            if (f.isDirectory()) return f;
        }
        return new File(System.getProperty("user.dir"), "stubs/server");
    }

    // ---- sessions ----

    /** Opens a session for the user; returns the Set-Cookie value {@code AL=<token>,<userId>; Domain=example; Path=/}. */
    public static String login(int userId) {
        byte[] b = new byte[12];
        RANDOM.nextBytes(b);
        StringBuilder token = new StringBuilder();
        for (byte x : b) token.append(String.format("%02x", x));
        SESSIONS.put(token.toString(), userId);
        return COOKIE + "=" + token + "," + userId + "; Domain=" + COOKIE_DOMAIN + "; Path=/";
    }

    /** Ends the sessions the request carried; returns the Set-Cookie value that removes the cookie. */
    public static String logout(Req req) {
        for (String flag : req.loginFlags()) {
            int comma = flag.lastIndexOf(',');
            SESSIONS.remove(comma < 0 ? flag : flag.substring(0, comma));
        }
        return COOKIE + "=; Domain=" + COOKIE_DOMAIN + "; Path=/; Expires=Thu, 01-Jan-1970 00:00:00 GMT";
    }

    static int sessionUser(List<String> flags) {
        for (String flag : flags) {
            int comma = flag.lastIndexOf(',');
            if (comma < 0) continue;
            Integer id = SESSIONS.get(flag.substring(0, comma));
            if (id != null && flag.substring(comma + 1).trim().equals(String.valueOf(id))) return id;
        }
        return 0;
    }

    // ---- SMS gateway (can't be had): codes are kept and logged ----

    /** Issues a new random 6-digit code for the phone, as the SMS gateway would send it. */
    public static String issueSmsCode(String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        SMS_CODES.put(phone, code);
        System.out.println("[stand-in sms] code for " + phone + ": " + code);
        return code;
    }

    /** The last code issued for the phone, or null. */
    public static String smsCode(String phone) {
        return SMS_CODES.get(phone);
    }

    static void forgetSmsCode(String phone) {
        SMS_CODES.remove(phone);
    }

    // ---- pictures: GET /pic/<name>.html ----

    /** Keeps an uploaded picture under a new name (letters, digits, - and _ only) and returns that name. */
    public static String storePic(String hint, byte[] data) {
        String base = hint.replaceAll("[^A-Za-z0-9_-]", "");
        String name = base;
        for (int n = 2; UPLOADS.containsKey(name) || seededPic(name) != null; n++) name = base + "-" + n;
        UPLOADS.put(name, data);
        return name;
    }

    /** An uploaded picture, else pic/<name>.png|.jpg|.gif from the data folder, else null. */
    public static byte[] pic(String name) {
        byte[] up = UPLOADS.get(name);
        if (up != null) return up;
        File f = seededPic(name);
        try {
            return f == null ? null : Files.readAllBytes(f.toPath());
        } catch (IOException e) {
            return null;
        }
    }

    private static File seededPic(String name) {
        if (!name.matches("[A-Za-z0-9_.-]+") || name.startsWith(".")) return null;
        for (String ext : new String[]{".png", ".jpg", ".jpeg", ".gif"}) {
            File f = new File(new File(dataDir(), "pic"), name + ext);
            if (f.isFile()) return f;
        }
        return null;
    }

    private static String imageType(byte[] d) {
        if (d.length > 3 && (d[0] & 0xff) == 0x89 && d[1] == 'P') return "image/png";
        if (d.length > 2 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8) return "image/jpeg";
        if (d.length > 3 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F') return "image/gif";
        return "application/octet-stream";
    }

    // ---- dispatch ----

    private static void exchange(HttpExchange ex) {
        try {
            Reply reply;
            try {
                Req req = read(ex);
                System.out.println("[stand-in] " + req);
                reply = dispatch(req);
            } catch (Throwable t) {
                t.printStackTrace();
                reply = new Reply(500, "text/plain;charset=UTF-8", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
            }
            ex.getResponseHeaders().set("Content-Type", reply.contentType);
            for (String c : reply.setCookies) ex.getResponseHeaders().add("Set-Cookie", c);
            ex.sendResponseHeaders(reply.httpStatus, reply.body.length == 0 ? -1 : reply.body.length);
            if (reply.body.length > 0) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(reply.body);
                }
            }
        } catch (IOException e) {
            System.out.println("[stand-in] reply not sent: " + e);
        } finally {
            ex.close();
        }
    }

    private static Reply dispatch(Req req) throws Exception {
        if (req.path.startsWith("/pic/")) {
            String name = req.path.substring(5);
            if (name.endsWith(".html")) name = name.substring(0, name.length() - 5);
            byte[] data = pic(name);
            return data == null ? Reply.notFound() : Reply.bytes(imageType(data), data);
        }
        synchronized (LOCK) {
            Handler h = ROUTES.get(req.path);
            return h == null ? Reply.notFound() : h.handle(req);
        }
    }

    private static Req read(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        path = URLDecoder.decode(path.replace("+", "%2B"), StandardCharsets.UTF_8);
        if (path.equals(PREFIX) || path.startsWith(PREFIX + "/")) path = path.substring(PREFIX.length());
        if (path.isEmpty()) path = "/";
        String host = ex.getRequestHeaders().getFirst("Host");
        Req req = new Req(ex.getRequestMethod(), host == null ? "" : host, path);
        decodeForm(ex.getRequestURI().getRawQuery(), req.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            multipart(type, body, req);
        } else if (body.length > 0) {
            decodeForm(new String(body, StandardCharsets.ISO_8859_1), req.params);
        }
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        if (cookies != null) {
            for (String header : cookies) {
                for (String c : header.split(";")) {
                    int eq = c.indexOf('=');
                    if (eq > 0 && c.substring(0, eq).trim().equals(COOKIE)) {
                        String v = c.substring(eq + 1).trim();
                        if (v.length() > 1 && v.startsWith("\"") && v.endsWith("\"")) v = v.substring(1, v.length() - 1);
                        req.loginFlags.add(v);
                    }
                }
            }
        }
        return req;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** x-www-form-urlencoded, always read as UTF-8 (the app sends no charset). */
    private static void decodeForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern DISPOSITION_NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern DISPOSITION_FILE = Pattern.compile("\\bfilename=\"([^\"]*)\"");

    /** multipart/form-data: text fields go to params (UTF-8), file fields to files. */
    private static void multipart(String type, byte[] body, Req req) {
        Matcher m = BOUNDARY.matcher(type);
        if (!m.find()) return;
        byte[] delim = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0) break;
            int next = indexOf(body, delim, headEnd + 4);
            if (next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = null, fileName = null, partType = null;
            for (String line : head.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    Matcher n = DISPOSITION_NAME.matcher(line);
                    if (n.find()) name = n.group(1);
                    Matcher f = DISPOSITION_FILE.matcher(line);
                    if (f.find()) fileName = f.group(1);
                } else if (lower.startsWith("content-type:")) {
                    partType = line.substring(13).trim();
                }
            }
            if (name != null) {
                if (fileName != null) req.files.put(name, new Req.Part(fileName, partType, data));
                else req.params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
