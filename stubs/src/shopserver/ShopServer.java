package shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the shop's PHP server, which can't be had here: a small HTTP server on a loopback
 * port that answers the app's endpoints from stubs/shop-data.json and serves the placeholder
 * images in stubs/images. Not the real server; it does the same work on its own data.
 */
public class ShopServer {
    private final HttpServer server;
    private final File dir;
    private JsonObject data;
    /** 0: answer normally; -1: drop every connection unanswered; otherwise: answer with that status. */
    private volatile int failure;

    public ShopServer(File dir) throws IOException {
        this.dir = dir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        reset();
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Reloads the data file, undoing every change made since. */
    public synchronized void reset() throws IOException {
        try (Reader reader = Files.newBufferedReader(new File(dir, "shop-data.json").toPath())) {
            data = new Gson().fromJson(reader, JsonObject.class);
        }
        failure = 0;
    }

    /** The live data; a change shows in the next answer. */
    public synchronized JsonObject data() {
        return data;
    }

    public void fail(int status) {
        failure = status;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (failure == -1) {
                return;
            }
            if (failure != 0) {
                send(exchange, failure, "text/plain", "failure".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
            if (path.startsWith("/images/")) {
                File image = new File(new File(dir, "images"), new File(path).getName());
                if (image.isFile()) {
                    send(exchange, 200, "image/png", Files.readAllBytes(image.toPath()));
                } else {
                    send(exchange, 404, "text/plain", new byte[0]);
                }
                return;
            }
            JsonElement answer;
            synchronized (this) {
                switch (path) {
                    case "/categories_json.php": answer = categories(); break;
                    case "/brod_json.php": answer = products(query); break;
                    case "/product_by_ids.php": answer = productsByIds(query.get("product_ids")); break;
                    case "/faq_json.php": answer = data.getAsJsonArray("faqs"); break;
                    case "/getmsg.php": answer = latestMessage(exchange); break;
                    case "/update_view_count.php": answer = countView(exchange); break;
                    default: answer = null;
                }
            }
            if (answer == null) {
                send(exchange, 404, "text/plain", new byte[0]);
            } else {
                send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private JsonArray categories() {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            for (String key : new String[]{"id", "name_en", "name_ar", "description_en", "description_ar"}) {
                o.add(key, c.get(key));
            }
            o.addProperty("image_url", baseUrl() + "images/" + c.get("image").getAsString());
            out.add(o);
        }
        return out;
    }

    /** type latest: newest first; mostdemanded: most viewed first; catbrdos or a catid: that category. */
    private JsonArray products(Map<String, String> query) {
        List<JsonObject> list = new ArrayList<>();
        String catid = query.getOrDefault("catid", "");
        for (JsonElement e : data.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            if (catid.isEmpty() || p.get("category_id").getAsString().equals(catid)) {
                list.add(p);
            }
        }
        String type = query.getOrDefault("type", "");
        if (type.equals("latest")) {
            list.sort(Comparator.comparing((JsonObject p) -> p.get("created_at").getAsString()).reversed());
        } else if (type.equals("mostdemanded")) {
            list.sort(Comparator.comparing((JsonObject p) -> p.get("view_count").getAsInt()).reversed());
        }
        String limit = query.getOrDefault("limit", "");
        if (limit.matches("\\d+") && Integer.parseInt(limit) < list.size()) {
            list = list.subList(0, Integer.parseInt(limit));
        }
        JsonArray out = new JsonArray();
        for (JsonObject p : list) {
            out.add(productJson(p));
        }
        return out;
    }

    private JsonArray productsByIds(String ids) {
        List<String> wanted = Arrays.asList((ids == null ? "" : ids).split(","));
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("products")) {
            if (wanted.contains(e.getAsJsonObject().get("product_id").getAsString())) {
                out.add(productJson(e.getAsJsonObject()));
            }
        }
        return out;
    }

    /** A product as the fields of the app's Product, joined with its category. */
    private JsonObject productJson(JsonObject p) {
        JsonObject category = null;
        for (JsonElement e : data.getAsJsonArray("categories")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(p.get("category_id").getAsString())) {
                category = e.getAsJsonObject();
            }
        }
        JsonObject o = new JsonObject();
        for (String key : new String[]{"product_id", "category_id", "product_en", "product_ar", "description_en",
                "description_ar", "youtube_url", "price", "view_count", "created_at"}) {
            o.add(key, p.get(key));
        }
        String code = category == null ? "" : category.get("code").getAsString();
        o.addProperty("category_code", code);
        o.addProperty("category_name_en", category == null ? "" : category.get("name_en").getAsString());
        o.addProperty("category_name_ar", category == null ? "" : category.get("name_ar").getAsString());
        o.addProperty("product_code", code + String.format("%04d", p.get("product_id").getAsInt()));
        List<String> urls = new ArrayList<>();
        for (JsonElement image : p.getAsJsonArray("images")) {
            urls.add(baseUrl() + "images/" + image.getAsString());
        }
        o.addProperty("images", String.join(",", urls));
        return o;
    }

    /** The newest message; none, so a 404, when the posted user_time_zone is no +hh:mm offset. */
    private JsonObject latestMessage(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        try {
            ZoneOffset.of(new Gson().fromJson(body, JsonObject.class).get("user_time_zone").getAsString());
        } catch (RuntimeException e) {
            return null;
        }
        JsonObject newest = null;
        for (JsonElement e : data.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (newest == null || m.get("created_at").getAsString().compareTo(newest.get("created_at").getAsString()) > 0) {
                newest = m;
            }
        }
        JsonObject out = new JsonObject();
        if (newest == null) {
            out.addProperty("status", "no messages");
        } else {
            out.add("message", newest.get("message"));
            out.add("messagear", newest.get("messagear"));
        }
        return out;
    }

    private JsonObject countView(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String id = parse(body).get("product_id");
        for (JsonElement e : data.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("product_id").getAsString().equals(id)) {
                p.addProperty("view_count", p.get("view_count").getAsInt() + 1);
                JsonObject out = new JsonObject();
                out.add("view_count", p.get("view_count"));
                return out;
            }
        }
        return null;
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> out = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return out;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return out;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + (type.startsWith("image") ? "" : "; charset=utf-8"));
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
