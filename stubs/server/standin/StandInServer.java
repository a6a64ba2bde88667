package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the SDK's backend, which can't be had here: one HTTP server for every address the
 * SDK names (the common and rebate APIs, the anti-addiction host, the CPS log, the float icon) and
 * the heartbeat WebSocket on the next port. System property sw.host points the SDK at it
 * (HostSetting). Requests come in the SDK's envelope (data = base64 JSON with sign) and each
 * answer is computed from the request and this server's own state, signed as the client checks.
 * Every call is kept in calls, every socket frame in frames.
 */
public class StandInServer {
    static final String SIGN_KEY = "YOUR_SIGN_KEY";
    static final String SIGN_SALT = "YOUR_SIGN_SALT";

    /**
     * One request: its action ("ct/ac", an anti-addiction page, "cps/log") and its parameters.
     */
    public static class Call {
        public final String action;
        public final Map<String, String> params;

        Call(String action, Map<String, String> params) {
            this.action = action;
            this.params = params;
        }

        @Override
        public String toString() {
            return action + " " + params;
        }
    }

    /**
     * A refused request: state 0 with the message.
     */
    static class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }

    interface Endpoint {
        Map<String, String> answer(Map<String, String> params);
    }

    public final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());
    public final List<String> frames = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Switches a test or the console may turn (see Backend for the names and their defaults).
     */
    public final Map<String, String> settings = new ConcurrentHashMap<>();
    public final Map<String, Endpoint> endpoints = new HashMap<>();
    Backend backend;
    private final HttpServer http;
    private final WebSocketServer sockets;

    public StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        sockets = new WebSocketServer(new InetSocketAddress("127.0.0.1", port + 1)) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
                frames.add(message);
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
            }

            @Override
            public void onStart() {
            }
        };
        sockets.setReuseAddr(true);
        Backend.install(this);
        Rebates.install(this);
    }

    /**
     * Starts on a free port (and the next one) and points the SDK at it.
     */
    public static StandInServer start() throws Exception {
        for (int attempt = 0; ; attempt++) {
            int port;
            try (ServerSocket probe = new ServerSocket(0)) {
                port = probe.getLocalPort();
            }
            try (ServerSocket next = new ServerSocket(port + 1)) {
                next.close();
                return start(port);
            } catch (IOException busy) {
                if (attempt > 20) {
                    throw busy;
                }
            }
        }
    }

    public static StandInServer start(int port) throws Exception {
        StandInServer server = new StandInServer(port);
        server.http.start();
        server.sockets.start();
        System.setProperty("sw.host", "127.0.0.1:" + port);
        return server;
    }

    public void stop() throws InterruptedException {
        http.stop(0);
        sockets.stop(1000);
    }

    /**
     * The login page's part: logs a user name in here (the account is made on first use) and
     * answers the JSON the page hands to the SDK.
     */
    public String pageLogin(String username) {
        return new JSONObject(backend.pageLogin(username)).toString();
    }

    /**
     * A test's own call: the order is paid (the stand-in never pays an order by itself).
     */
    public void markPaid(String cno) {
        backend.orders.get(cno).paidAt = String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * The heartbeat sockets open now.
     */
    public int openSockets() {
        return sockets.getConnections().size();
    }

    /**
     * The calls made to one action so far.
     */
    public List<Call> callsTo(String action) {
        List<Call> found = new ArrayList<>();
        synchronized (calls) {
            for (Call call : calls) {
                if (call.action.equals(action)) {
                    found.add(call);
                }
            }
        }
        return found;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        byte[] body = readAll(exchange.getRequestBody());
        try {
            if (path.startsWith("/assets/")) {
                respond(exchange, "image/png", Backend.floatIcon());
            } else if (path.endsWith(".php")) {
                Map<String, String> params = multipart(exchange, body);
                String action = path.substring(path.lastIndexOf('/') + 1);
                calls.add(new Call(action, params));
                respond(exchange, envelope(endpoints.get(action), params, false));
            } else if (path.equals("/api")) {
                Map<String, String> params = form(new String(body, StandardCharsets.UTF_8));
                calls.add(new Call("cps/log", params));
                respond(exchange, "{\"code\":0,\"msg\":\"ok\"}");
            } else {
                Map<String, String> q = form(query == null ? "" : query);
                String action = q.get("ct") + "/" + q.get("ac");
                Map<String, String> params = signedData(new String(body, StandardCharsets.UTF_8));
                calls.add(new Call(action, params));
                respond(exchange, envelope(endpoints.get(action), params, true));
            }
        } catch (RuntimeException | JSONException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        }
    }

    /**
     * The client's params from "data=" + urlencode(base64(JSON)), its sign checked.
     */
    private Map<String, String> signedData(String body) throws JSONException {
        String encoded = form(body).get("data");
        if (encoded == null) {
            return null;
        }
        JSONObject json = new JSONObject(new String(Base64.getDecoder().decode(encoded), StandardCharsets.UTF_8));
        Map<String, String> params = new TreeMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            params.put(key, json.optString(key));
        }
        StringBuilder values = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!"sign".equals(entry.getKey())) {
                values.append(entry.getValue());
            }
        }
        if (!md5(values + SIGN_KEY).equals(params.get("sign"))) {
            return null;
        }
        return params;
    }

    private String envelope(Endpoint endpoint, Map<String, String> params, boolean signed) throws JSONException {
        JSONObject reply = new JSONObject();
        try {
            if (params == null) {
                throw new Refused("签名错误");
            }
            if (endpoint == null) {
                throw new Refused("接口不存在");
            }
            Map<String, String> data = new TreeMap<>(endpoint.answer(params));
            // A message for the player travels in the envelope's msg, which the client puts
            // into data.
            String msg = data.remove("msg");
            StringBuilder values = new StringBuilder();
            for (String value : data.values()) {
                if (value != null && !value.isEmpty()) {
                    values.append(value);
                }
            }
            if (signed) {
                data.put("sign", md5(values + SIGN_SALT));
            }
            reply.put("code", 0).put("state", 1).put("msg", msg == null ? "ok" : msg).put("data", new JSONObject(data));
        } catch (Refused refused) {
            reply.put("code", 1).put("state", 0).put("msg", refused.getMessage());
        }
        return reply.toString();
    }

    private static Map<String, String> form(String text) {
        Map<String, String> values = new LinkedHashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    /**
     * The fields of a multipart/form-data body.
     */
    private static Map<String, String> multipart(HttpExchange exchange, byte[] body) {
        Map<String, String> values = new LinkedHashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        for (String part : new String(body, StandardCharsets.UTF_8).split(java.util.regex.Pattern.quote(boundary))) {
            int name = part.indexOf("name=\"");
            int start = part.indexOf("\r\n\r\n");
            if (name >= 0 && start >= 0) {
                String key = part.substring(name + 6, part.indexOf('"', name + 6));
                values.put(key, part.substring(start + 4).replaceAll("\r\n$", ""));
            }
        }
        return values;
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void respond(HttpExchange exchange, String json) throws IOException {
        respond(exchange, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void respond(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
