// Stand-in for the SDK's servers (account and order API, gift events API, Graph page likes, device
// id, launch statistics): a plain HTTP (127.0.0.1:80) and HTTPS (127.0.0.1:443) server in the JVM
// that runs the code, answering from stubserver-seed.json and from what earlier requests stored.
package com.alnelor.stubserver;

import com.alnelor.gamecenter.enums.ErrorCode;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * One server per JVM. Its state is a map of JDK types kept in the system properties, so every class
 * loader that loads this class (Robolectric's sandboxes too) reaches the same server and state.
 */
@SuppressWarnings("unchecked")
public final class StubServer {
    private static final String STATE = "stubserver.state";
    static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .disableHtmlEscaping().create();
    /** The "mails" with the codes are appended here (and logged). */
    public static final String OUTBOX = System.getProperty("java.io.tmpdir") + "/stubserver-outbox.txt";

    private StubServer() {
    }

    /** Starts the servers once per JVM; later calls, from any class loader, do nothing. */
    public static void start() {
        Properties props = System.getProperties();
        synchronized (STATE) { // a string constant: one object in the JVM, whatever the class loader
            if (props.get(STATE) != null) {
                return;
            }
            Map<String, Object> state = new HashMap<>();
            fill(state);
            HttpServer[] servers;
            try {
                servers = bind(state);
            } catch (Exception e) {
                throw new IllegalStateException("stub server cannot start (ports 80/443 taken, or no"
                        + " -Dstubserver.keystore): " + e, e);
            }
            // started from a daemon thread, so the servers' threads are daemons and end with the JVM
            Thread t = new Thread(() -> Arrays.stream(servers).forEach(HttpServer::start), "stubserver-start");
            t.setDaemon(true);
            t.start();
            try {
                t.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            props.put(STATE, state);
            log("listening on 127.0.0.1:80 and :443");
        }
    }

    private static HttpServer[] bind(Map<String, Object> state) throws Exception {
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(System.getProperty("stubserver.keystore"))) {
            ks.load(in, pw);
        }
        // the first provider's TLS: the JDK's, or the Conscrypt that Robolectric puts first
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        ssl.createSSLEngine(); // sets up the JDK's TLS classes now, before Robolectric puts Conscrypt first
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        HttpServer[] servers = {HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50), https};
        for (HttpServer s : servers) {
            s.createContext("/", ex -> handle(ex, state));
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread th = new Thread(r, "stubserver");
                th.setDaemon(true);
                return th;
            }));
        }
        return servers;
    }

    private static void handle(HttpExchange ex, Map<String, Object> state) {
        String reply;
        int status = 200;
        try {
            String path = ex.getRequestURI().getPath();
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            Map<String, String> p = new LinkedHashMap<>();
            p.put("_path", host + path);
            p.put("_tls", String.valueOf(ex instanceof HttpsExchange));
            form(ex.getRequestURI().getRawQuery(), p);
            if (body.startsWith("{")) {
                ((Map<String, Object>) GSON.fromJson(body, Map.class)).forEach((k, v) -> p.put(k, str(v)));
            } else {
                form(body, p);
            }
            String name = path.replaceFirst("^/(v3/)?", "");
            synchronized (state) {
                list(state, "requests").add(new LinkedHashMap<>(p));
                if (state.get("down") != null && name.endsWith((String) state.get("down"))) {
                    status = 503;
                    reply = reply(ErrorCode.FAIL, null);
                } else if (name.startsWith("v2.10/")) {
                    reply = GiftApi.pageLikes(state, name.substring(6));
                } else if (name.endsWith("device/getDeviceId")) {
                    reply = GiftApi.deviceId(p, body);
                } else if (name.endsWith("stat_input_v2.php")) {
                    reply = "{\"code\":0}";
                } else {
                    reply = name.startsWith("game/") ? GiftApi.handle(state, name.substring(5), p) : null;
                    reply = reply != null ? reply : SdkApi.handle(state, name, p);
                }
            }
            if (reply == null) {
                status = 404;
                reply = reply(ErrorCode.ILLEGAL_REQUEST, null);
            }
            log(p + " -> " + reply);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = reply(ErrorCode.FAIL, null);
        }
        try (OutputStream os = ex.getResponseBody()) {
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, out.length);
            os.write(out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void form(String raw, Map<String, String> p) throws Exception {
        for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            p.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length < 2 ? "" : URLDecoder.decode(kv[1], "UTF-8"));
        }
    }

    /** Back to the seed: forgets accounts, codes, orders, invites, claims, requests and config changes. */
    public static void reset() {
        Map<String, Object> s = state();
        synchronized (s) {
            fill(s);
        }
    }

    /** Until reset, answers requests whose path ends with pathEnd with 503, as a server that is down. */
    public static void setDown(String pathEnd) {
        Map<String, Object> s = state();
        synchronized (s) {
            s.put("down", pathEnd);
        }
    }

    /** Merges these fields (JSON) into the game config (game/config's data) of every seeded app. */
    public static void setGameConfig(String fieldsJson) {
        Map<String, Object> s = state();
        synchronized (s) {
            for (Object config : map(s, "configs").values()) {
                ((Map<String, Object>) config).putAll(GSON.fromJson(fieldsJson, Map.class));
            }
        }
    }

    /** Gives this app another secret key until reset, so the signs the SDK makes no longer match. */
    public static void setSecretKey(String appId, String key) {
        Map<String, Object> s = state();
        synchronized (s) {
            map(map(map(s, "seed"), "apps"), appId).put("secret_key", key);
        }
    }

    /** The last code mailed to this address by user/sendEmailCode, or null. */
    public static String lastEmailCode(String email) {
        Map<String, Object> s = state();
        synchronized (s) {
            return (String) map(s, "lastCodes").get(email.toLowerCase());
        }
    }

    /** The requests received whose path ends with pathEnd ("" for all), oldest first: params plus "_path" (host + path) and "_tls" ("true" over HTTPS). */
    public static List<Map<String, String>> requests(String pathEnd) {
        Map<String, Object> s = state();
        List<Map<String, String>> found = new ArrayList<>();
        synchronized (s) {
            for (Object r : list(s, "requests")) {
                if (((Map<String, String>) r).get("_path").endsWith(pathEnd)) {
                    found.add(new LinkedHashMap<>((Map<String, String>) r));
                }
            }
        }
        return found;
    }

    private static Map<String, Object> state() {
        start();
        return (Map<String, Object>) System.getProperties().get(STATE);
    }

    private static void fill(Map<String, Object> s) {
        Map<String, Object> seed;
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver-seed.json")) {
            seed = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Map.class);
        } catch (Exception e) {
            throw new IllegalStateException("stubserver-seed.json is not on the class path", e);
        }
        s.clear();
        s.put("seed", seed);
        Map<String, Object> configs = new HashMap<>();
        map(seed, "apps").forEach((app, v) -> configs.put(app, copy(((Map<String, Object>) v).get("config"))));
        s.put("configs", configs);
        s.put("users", copy(seed.get("users")));
        s.put("seq", 100100L);
        for (String k : new String[] {"codes", "lastCodes", "orders", "invites"}) {
            s.put(k, new LinkedHashMap<String, Object>());
        }
        s.put("claims", new HashSet<String>());
        s.put("requests", new ArrayList<Object>());
    }

    /** Appends a mail to the outbox file and logs it, where a person reads it. */
    static void mail(String to, String text) {
        String m = "---- mail to " + to + " at " + new java.util.Date() + "\n" + text + "\n";
        log(m.trim());
        try (FileWriter w = new FileWriter(OUTBOX, true)) {
            w.write(m);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void log(String msg) {
        System.out.println("[stubserver] " + msg);
    }

    /** {"code":N,"msg":"...","data":...}; no data member when data is null. */
    static String reply(ErrorCode code, Object data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code.getValue());
        r.put("msg", code == ErrorCode.SUCCESS ? "" : code.name().toLowerCase().replace('_', ' '));
        r.put("data", data);
        return GSON.toJson(r);
    }

    static Map<String, Object> map(Map<String, Object> m, String key) {
        return (Map<String, Object>) m.get(key);
    }

    static List<Object> list(Map<String, Object> m, String key) {
        return (List<Object>) m.get(key);
    }

    static Object copy(Object o) {
        return GSON.fromJson(GSON.toJson(o), Object.class);
    }

    /** A value as text; whole numbers without ".0". */
    static String str(Object v) {
        return v instanceof Double && (Double) v == Math.rint((Double) v) ? String.valueOf(((Double) v).longValue())
                : v == null ? null : String.valueOf(v);
    }

    static long num(Object v) {
        return v instanceof Number ? ((Number) v).longValue() : Long.parseLong(String.valueOf(v));
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
