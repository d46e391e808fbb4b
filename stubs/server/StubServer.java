// Stand-in for the company's stock server (not available here): a small working replacement on the
// JDK's HTTP server. It answers POST services?type=X (AboutUs by GET) with the form fields the app
// sends, in the {status, message, result, errorResult} envelope. Seed data: data.json beside this
// file; state lives in memory while it runs.
// Start: java -cp target/classes:<gson jar> server.StubServer [port] (see README).
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {

    private final HttpServer http;
    private final String dataPath;
    private JsonObject data;
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();

    public StubServer(int port, String dataPath) throws IOException {
        this.dataPath = dataPath;
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/services", this::handle);
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /**
     * Reloads the seed data and forgets every session.
     */
    public void reset() throws IOException {
        load(dataPath);
    }

    /**
     * Serves the data in that file from now on, with no session.
     */
    public synchronized void load(String path) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)).getAsJsonObject();
        sessions.clear();
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String query = exchange.getRequestURI().getRawQuery();
        String type = query == null ? "" : parseForm(query).getOrDefault("type", "");
        JsonObject reply = new JsonObject();
        String version = exchange.getRequestHeaders().getFirst("Version");
        if (version == null || contains(data.getAsJsonArray("unsupportedVersions"), version)) {
            reply.addProperty("status", "NOT_SUPPORT_VERSION");
            reply.addProperty("message", data.get("updateMessage").getAsString());
            reply.add("errorResult", data.get("downloadUrl"));
            send(exchange, 200, reply);
            return;
        }
        if (type.equals("Login")) {
            JsonObject user = data.getAsJsonObject("users").getAsJsonObject(String.valueOf(form.get("UC")));
            if (user == null || !user.get("password").getAsString().equals(form.get("UP"))) {
                send(exchange, 200, error("ERROR", "کد سهامداری یا کلمه عبور اشتباه است."));
                return;
            }
            String token = UUID.randomUUID().toString();
            sessions.put(token, user);
            exchange.getResponseHeaders().add("Set-Cookie", "SID=" + token + "; Path=/");
            reply.addProperty("status", "OK");
            send(exchange, 200, reply);
            return;
        }
        JsonObject user = sessions.get(sessionToken(exchange.getRequestHeaders().getFirst("Cookie")));
        if (user == null) {
            send(exchange, 200, error("UNAUTHORIZED", "نشست شما به پایان رسیده است، دوباره وارد شوید."));
            return;
        }
        JsonObject profile = user.getAsJsonObject("profile");
        JsonElement result;
        switch (type) {
            case "StockInfo":
                result = profile;
                break;
            case "TransList":
                result = user.get("trans");
                break;
            case "AmtList":
                result = user.get("amt");
                break;
            case "NewsList":
                result = data.get("news");
                break;
            case "TownList":
                result = data.get("towns");
                break;
            case "CityList":
                JsonArray cities = new JsonArray();
                for (JsonElement city : data.getAsJsonArray("cities")) {
                    if (city.getAsJsonObject().get("townId").getAsString().equals(form.get("TownID"))) {
                        cities.add(city);
                    }
                }
                result = cities;
                break;
            case "BankList":
                result = data.get("banks");
                break;
            case "AboutUs":
                result = data.get("aboutUs");
                break;
            case "UpdatePass":
                if (!user.get("password").getAsString().equals(form.get("OUP"))) {
                    send(exchange, 200, error("ERROR", "کلمه عبور فعلی اشتباه است."));
                    return;
                }
                user.addProperty("password", form.get("UP"));
                result = null;
                break;
            case "UpdatePInfo":
                updateProfile(profile, form);
                result = null;
                break;
            default:
                send(exchange, 404, null);
                return;
        }
        reply.addProperty("status", "OK");
        reply.add("result", result);
        send(exchange, 200, reply);
    }

    private void updateProfile(JsonObject profile, Map<String, String> form) {
        String[][] fields = {{"Mobile", "mobile"}, {"Tel", "tel"}, {"Email", "email"}, {"Address", "address"},
                {"PostalCode", "postalCode"}, {"Acc", "accNo"}, {"BranchName", "branchName"},
                {"BranchCode", "branchCode"}, {"Sheba", "sheba"}};
        for (String[] field : fields) {
            profile.addProperty(field[1], form.get(field[0]));
        }
        profile.addProperty("ostalID", Integer.parseInt(form.get("TownID")));
        profile.addProperty("ostanText", nameOf(data.getAsJsonArray("towns"), "id", form.get("TownID")));
        profile.addProperty("cityID", Integer.parseInt(form.get("CityID")));
        profile.addProperty("cityName", nameOf(data.getAsJsonArray("cities"), "id", form.get("CityID")));
        profile.addProperty("bankID", Integer.parseInt(form.get("BankID")));
        profile.addProperty("bankName", nameOf(data.getAsJsonArray("banks"), "bid", form.get("BankID")));
    }

    private static String nameOf(JsonArray items, String idKey, String id) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get(idKey).getAsString().equals(id)) {
                return item.getAsJsonObject().get("name").getAsString();
            }
        }
        return null;
    }

    private static boolean contains(JsonArray values, String value) {
        for (JsonElement element : values) {
            if (element.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The app sends back the whole first Set-Cookie value, so the token is read from its SID pair.
     */
    private static String sessionToken(String cookie) {
        if (cookie == null) {
            return "";
        }
        for (String pair : cookie.split(";")) {
            if (pair.trim().startsWith("SID=")) {
                return pair.trim().substring(4);
            }
        }
        return "";
    }

    private static JsonObject error(String status, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("message", message);
        return reply;
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> values = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static void send(HttpExchange exchange, int code, JsonObject reply) throws IOException {
        byte[] body = reply == null ? new byte[0] : new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9905;
        StubServer server = new StubServer(port, args.length > 1 ? args[1] : "stubs/server/data.json");
        System.out.println("stub server on http://127.0.0.1:" + server.getPort() + "/");
    }
}
