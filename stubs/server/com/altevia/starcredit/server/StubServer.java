/*
 * Stand-in for the app's REST server, which can't be had here: a small HTTP server on loopback
 * (the JDK's com.sun.net.httpserver) serving the paths the app builds with RequestManager.buildUrl,
 * under the same base path, in the app's envelope {"resCode", "resMsg", "data"}. Every answer is
 * computed from the request and the state it keeps in memory. Areas add their paths with route().
 */
package com.altevia.starcredit.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;

public class StubServer {

    /** The base path the app puts before every path. */
    public static final String BASE = "/appService/data/ws/rest/";

    /** What a path answers: the envelope's data, or a Refusal. */
    public interface Route {
        Object answer(Call call) throws Refusal;
    }

    /** A request: its path after BASE, its JSON body and, when it carries a known token, its user. */
    public static class Call {
        public final String path;
        public final JsonObject body;
        public final Users.User user;

        Call(String path, JsonObject body, Users.User user) {
            this.path = path;
            this.body = body;
            this.user = user;
        }

        /** A body value as text ("" when absent). */
        public String text(String key) {
            return StubServer.text(body, key);
        }

        /** The last segments of the path after the route's own, e.g. {type}/{phone}. */
        public String[] tail(String route) {
            String rest = path.length() > route.length() ? path.substring(route.length() + 1) : "";
            return rest.isEmpty() ? new String[0] : rest.split("/");
        }
    }

    /** Ends a call with another code than success: "99" for a sign-in no longer valid. */
    public static class Refusal extends Exception {
        final String code;

        public Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static StubServer running;

    public final Users users = new Users();
    public final Outbox outbox = new Outbox();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, Boolean> open = new ConcurrentHashMap<>();
    private final List<BiConsumer<Users.User, Map<String, Object>>> userData = new CopyOnWriteArrayList<>();
    private final List<BiConsumer<Users.User, Map<String, Object>>> userInfo = new CopyOnWriteArrayList<>();
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private HttpServer http;

    /** Starts the server once per class loader on a free loopback port and points the app at it. */
    public static synchronized StubServer start() throws IOException {
        if (running == null) {
            StubServer server = new StubServer();
            server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.http.createContext(BASE, server::handle);
            server.http.start();
            Accounts.register(server);
            Home.register(server);
            StudentApply.register(server);
            DegreeApply.register(server);
            LiftLimit.register(server);
            BankCards.register(server);
            Withdraw.register(server);
            Repayment.register(server);
            Mine.register(server);
            running = server;
        }
        System.setProperty("starcredit.server", "http://127.0.0.1:" + running.http.getAddress().getPort());
        return running;
    }

    /** Serves a path to signed-in users only: an unknown token answers "99". */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Serves a path to anybody. */
    public void openRoute(String path, Route route) {
        routes.put(path, route);
        open.put(path, true);
    }

    /** Adds an area's fields to the user data that sign-in and user/sysconizeInfo answer. */
    public void userData(BiConsumer<Users.User, Map<String, Object>> area) {
        userData.add(area);
    }

    /** The user data (UserData's fields) as every area reports it. */
    public Map<String, Object> userData(Users.User user) {
        Map<String, Object> data = result(true, "");
        for (BiConsumer<Users.User, Map<String, Object>> area : userData) {
            area.accept(user, data);
        }
        return data;
    }

    /** Adds an area's fields to the userInfo object (UserEntity) of the sign-in reply. */
    public void userInfo(BiConsumer<Users.User, Map<String, Object>> area) {
        userInfo.add(area);
    }

    /** The userInfo object of a sign-in as every area reports it. */
    public Map<String, Object> userInfo(Users.User user) {
        Map<String, Object> info = Accounts.userInfo(user);
        for (BiConsumer<Users.User, Map<String, Object>> area : userInfo) {
            area.accept(user, info);
        }
        return info;
    }

    /**
     * Serves what is not an envelope (web pages, pictures) at a path outside BASE: the page gets
     * the path and its query parameters and answers the bytes, or null for "not found".
     */
    public void page(String path, String contentType, BiFunction<String, Map<String, String>, byte[]> page) {
        http.createContext(path, exchange -> {
            Map<String, String> query = new LinkedHashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            byte[] body;
            synchronized (this) {
                body = page.apply(exchange.getRequestURI().getPath(), query);
            }
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
    }

    /** The address the app reaches a path of this server at (a page's or a picture's). */
    public String url(String path) {
        return "http://127.0.0.1:" + http.getAddress().getPort() + path;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(BASE.length());
        Map<String, Object> envelope = new LinkedHashMap<>();
        try {
            JsonObject body = parse(exchange.getRequestBody());
            String name = match(path);
            if (name == null) {
                throw new Refusal("404", "无此服务: " + path);
            }
            Users.User user = users.byToken(body.has("accessToken") ? body.get("accessToken").getAsString() : null);
            if (user == null && !open.containsKey(name)) {
                throw new Refusal("99", "登录已失效，请重新登录");
            }
            Object data;
            synchronized (this) {
                data = routes.get(name).answer(new Call(path, body, user));
            }
            envelope.put("resCode", "1");
            envelope.put("resMsg", "成功");
            envelope.put("data", data);
        } catch (Refusal refusal) {
            envelope.put("resCode", refusal.code);
            envelope.put("resMsg", refusal.getMessage());
        } catch (RuntimeException e) {
            envelope.put("resCode", "500");
            envelope.put("resMsg", "服务器错误: " + e);
        }
        byte[] reply = gson.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /** The longest route that is the path or a prefix of it at a '/'. */
    private String match(String path) {
        for (String p = path; ; p = p.substring(0, p.lastIndexOf('/'))) {
            if (routes.containsKey(p)) {
                return p;
            }
            if (p.indexOf('/') < 0) {
                return null;
            }
        }
    }

    private static JsonObject parse(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8).trim();
        return text.isEmpty() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject();
    }

    /** A value of a JSON object as text ("" when absent or null). */
    public static String text(JsonObject object, String key) {
        JsonElement e = object.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A data object of the usual shape: operationResult and displayInfo. */
    public static Map<String, Object> result(boolean ok, String displayInfo) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("operationResult", ok);
        data.put("displayInfo", displayInfo);
        return data;
    }
}
