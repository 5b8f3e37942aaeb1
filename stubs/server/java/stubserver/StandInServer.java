// Stand-in for the app's four HTTP hosts (app-server.example, downloads.example, server.example and
// store-pay.example), which cannot be had here. One NanoHTTPD server on 127.0.0.1, reached through
// the JVM's http.proxyHost/http.proxyPort settings, tells the hosts apart by the Host header and
// computes every answer from the request and from its data: the seed files in stubs/server/data,
// copied to a work folder where messages, users, purchases, message views and Leitner backups
// are kept.
// The payment gateway always answers that the payment was not completed and records nothing.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

public class StandInServer extends NanoHTTPD {

    static final String APP = "http://app-server.example";
    static final int PAGE_SIZE = 5;
    static final String[] PACKAGE_SKUS = {"1", "intch_leitner", "2", "intch_upgrade", "6", "intch_full"};

    private final File seed;
    public final File work;

    public StandInServer(File seed, File work) {
        super("127.0.0.1", 0);
        this.seed = seed;
        this.work = work;
    }

    /** Starts on a free port with a fresh copy of the seed data and points the JVM's HTTP at it. */
    public static StandInServer startForApp(File seed, File work) throws IOException {
        work.mkdirs();
        for (String name : new String[]{"messages.json", "users.json", "purchases.json", "views.json"}) {
            Files.copy(new File(seed, name).toPath(), new File(work, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        new File(work, "backups").mkdirs();
        StandInServer server = new StandInServer(seed, work);
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getListeningPort()));
        return server;
    }

    @Override
    public Response serve(IHTTPSession session) {
        try {
            Map<String, String> files = new HashMap<>();
            if (Method.POST.equals(session.getMethod())) session.parseBody(files);
            String host = session.getHeaders().get("host");
            String path = session.getUri().replaceFirst("^http://[^/]+", "");
            if (host == null) return text(Response.Status.BAD_REQUEST, "no host");
            host = host.replaceFirst(":\\d+$", "");
            switch (host) {
                case "app-server.example":
                    if (path.startsWith("/files/")) return file(new File(seed, "files/" + new File(path).getName()));
                    if (path.startsWith("/backups/")) return file(new File(work, "backups/" + new File(path).getName()));
                    return app(session, files);
                case "downloads.example":
                    return file(new File(seed, new File(path).getName()));
                case "server.example":
                    return text(Response.Status.OK, users().has(last(session, "id")) ? "1" : "0");
                case "store-pay.example":
                    return newFixedLengthResponse(Response.Status.OK, "text/html; charset=utf-8",
                            "<html><body><h1>Payment not completed</h1><p>No payment was made.</p></body></html>");
                default:
                    return text(Response.Status.NOT_FOUND, "unknown host");
            }
        } catch (IOException | ResponseException e) {
            return text(Response.Status.INTERNAL_ERROR, e.toString());
        }
    }

    private synchronized Response app(IHTTPSession session, Map<String, String> files) throws IOException {
        String userId = last(session, "userId");
        switch (last(session, "tag")) {
            case "initialData":
                return json(readArray(seed, "settings.json"));
            case "getMessagesContent":
                return json(messages(Integer.parseInt(last(session, "lastId", "0")), Integer.parseInt(last(session, "page", "1"))));
            case "submitMessageView": {
                JsonObject views = readObject("views.json");
                String id = last(session, "messageId");
                views.addProperty(id, views.has(id) ? views.get(id).getAsInt() + 1 : 1);
                write("views.json", views);
                return text(Response.Status.OK, "1");
            }
            case "pageSlideData":
                return json(banners());
            case "getShopPackages":
                return json(packages(userId));
            case "submitPaymentShopContent":
                return text(Response.Status.OK, record(userId, last(session, "shopContentId")) ? "1" : "0");
            case "userOldPayment": {
                boolean ok = false;
                for (String id : last(session, "shopContentId").split(",")) {
                    if (!id.isEmpty()) ok = record(userId, id) || ok;
                }
                return text(Response.Status.OK, ok ? "1" : "0");
            }
            case "changePassword":
                return text(Response.Status.OK, changePassword(userId, last(session, "currentPassword"), last(session, "newPassword")));
            case "login":
                return text(Response.Status.OK, login(last(session, "email"), last(session, "password")));
            case "uploadBackupLeitner": {
                String upload = files.get("uploaded_file");
                if (upload == null || userId.isEmpty()) return text(Response.Status.OK, "0");
                Files.copy(new File(upload).toPath(), backup(userId).toPath(), StandardCopyOption.REPLACE_EXISTING);
                return text(Response.Status.OK, "1");
            }
            case "getBackupLeitner":
                return text(Response.Status.OK, backup(userId).exists() ? APP + "/backups/" + backup(userId).getName() : "0");
            default:
                return text(Response.Status.NOT_FOUND, "unknown tag");
        }
    }

    /** Newest first, PAGE_SIZE a page; page 1 with lastId > 0 holds only newer messages. */
    JsonArray messages(int lastId, int page) throws IOException {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : readArray(work, "messages.json")) all.add(e.getAsJsonObject());
        all.sort((a, b) -> b.get("ID").getAsInt() - a.get("ID").getAsInt());
        if (page == 1 && lastId > 0) all.removeIf(m -> m.get("ID").getAsInt() <= lastId);
        JsonArray out = new JsonArray();
        if (page == 1 && all.isEmpty()) {
            out.add(new JsonObject());
            return out;
        }
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            JsonObject m = all.get(i);
            JsonObject reply = new JsonObject();
            reply.addProperty("ID", m.get("ID").getAsString());
            reply.addProperty("title", m.get("title").getAsString());
            reply.addProperty("content", "<b>" + m.get("title").getAsString() + "</b>###" + m.get("body").getAsString());
            reply.addProperty("image", APP + "/files/" + m.get("image").getAsString());
            reply.addProperty("category", m.get("category").getAsString());
            reply.addProperty("date", m.get("date").getAsString());
            String video = m.get("video").getAsString();
            reply.addProperty("contentUrl", video.isEmpty() ? "" : APP + "/files/" + video);
            out.add(reply);
        }
        return out;
    }

    private JsonArray banners() throws IOException {
        JsonArray out = new JsonArray();
        for (JsonElement e : readArray(seed, "banners.json")) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            b.addProperty("slideImageUrl", APP + "/files/" + b.remove("image").getAsString());
            out.add(b);
        }
        return out;
    }

    private JsonArray packages(String userId) throws IOException {
        JsonArray bought = readObject("purchases.json").getAsJsonArray(userId);
        JsonArray out = new JsonArray();
        for (JsonElement e : readArray(seed, "packages.json")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            int price = p.get("price").getAsInt(), discount = p.get("discountPercent").getAsInt();
            p.addProperty("priceAfterDiscount", String.valueOf(price * (100 - discount) / 100));
            p.addProperty("buyStatus", bought != null && bought.contains(p.get("ID")) ? "1" : "0");
            p.addProperty("bazzarCode", sku(p.get("ID").getAsString()));
            out.add(p);
        }
        return out;
    }

    private static String sku(String packageId) {
        for (int i = 0; i < PACKAGE_SKUS.length; i += 2) {
            if (PACKAGE_SKUS[i].equals(packageId)) return PACKAGE_SKUS[i + 1];
        }
        return "";
    }

    /** Records a purchase of a known package for a known user. */
    boolean record(String userId, String packageId) throws IOException {
        if (sku(packageId).isEmpty() || !users().has(userId)) return false;
        JsonObject purchases = readObject("purchases.json");
        JsonArray bought = purchases.has(userId) ? purchases.getAsJsonArray(userId) : new JsonArray();
        if (!bought.contains(new JsonPrimitive(packageId))) bought.add(packageId);
        purchases.add(userId, bought);
        write("purchases.json", purchases);
        return true;
    }

    private String changePassword(String userId, String current, String next) throws IOException {
        JsonObject users = users();
        if (!users.has(userId) || !users.getAsJsonObject(userId).get("password").getAsString().equals(current)) return "0";
        users.getAsJsonObject(userId).addProperty("password", next);
        write("users.json", users);
        return "1";
    }

    /** The user's id, or "0" for a wrong password; an unknown email becomes a new user. */
    private String login(String email, String password) throws IOException {
        JsonObject users = users();
        int highest = 0;
        for (Map.Entry<String, JsonElement> u : users.entrySet()) {
            JsonObject user = u.getValue().getAsJsonObject();
            if (user.get("email").getAsString().equalsIgnoreCase(email)) {
                return user.get("password").getAsString().equals(password) ? u.getKey() : "0";
            }
            highest = Math.max(highest, Integer.parseInt(u.getKey()));
        }
        JsonObject user = new JsonObject();
        user.addProperty("email", email);
        user.addProperty("password", password);
        users.add(String.valueOf(highest + 1), user);
        write("users.json", users);
        return String.valueOf(highest + 1);
    }

    private File backup(String userId) {
        return new File(work, "backups/leitner_" + userId.replaceAll("[^0-9]", ""));
    }

    JsonObject users() throws IOException {
        return readObject("users.json");
    }

    /** The last value of a parameter: the app repeats userId, and the last one is current. */
    private static String last(IHTTPSession session, String name, String fallback) {
        List<String> values = session.getParameters().get(name);
        return values == null || values.isEmpty() ? fallback : values.get(values.size() - 1);
    }

    private static String last(IHTTPSession session, String name) {
        return last(session, name, "");
    }

    private static JsonArray readArray(File dir, String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
    }

    private JsonObject readObject(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(work, name).toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private void write(String name, JsonObject data) throws IOException {
        Files.write(new File(work, name).toPath(), new Gson().toJson(data).getBytes(StandardCharsets.UTF_8));
    }

    private static Response json(JsonArray body) {
        return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", body.toString());
    }

    private static Response text(Response.Status status, String body) {
        return newFixedLengthResponse(status, "text/plain", body);
    }

    private static Response file(File f) throws IOException {
        if (!f.isFile()) return text(Response.Status.NOT_FOUND, "no such file");
        String name = f.getName();
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        return newFixedLengthResponse(Response.Status.OK, type, new FileInputStream(f), f.length());
    }
}
