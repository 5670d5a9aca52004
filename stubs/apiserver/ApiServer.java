/*
 * Stands in for the app's API server (api/Constant.java, api/ApiService.java), which can't be had
 * here. It serves every path of Constant under baseUrl() on 127.0.0.1, keeps users and SMS codes in
 * memory and reads its content from data.json beside it. Images are plain generated squares.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;
import java.util.UUID;

import javax.imageio.ImageIO;

public class ApiServer {

    /** A user as stored by login and the set_* calls. */
    public static class User {
        public String phone, nickname, token;
        public int sex, married, catalog_id, age, education, income;
    }

    /** The settings get_user_set lists, with their headings. */
    private static final String[][] SETTINGS = {{"age", "年龄段"}, {"married", "感情阶段"},
            {"sex", "性别"}, {"education", "学历"}, {"income", "收入"}, {"catalog_id", "感情问题"}};
    private static final int PAGE_SIZE = 10;
    /** What api() answers for a missing or unknown token. */
    private static final JsonObject UNAUTHORIZED = new JsonObject();

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final HttpServer server;
    private final JsonObject data;
    private final Map<Integer, JsonObject> posts = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();

    public ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        try (Scanner in = new Scanner(ApiServer.class.getResourceAsStream("data.json"), "UTF-8")) {
            String text = in.useDelimiter("\\A").next();
            data = gson.fromJson(text.replace("{base}", baseUrl()), JsonObject.class);
        }
        // Every post gets its catalog's title and a link to its page on this server.
        for (JsonElement c : data.getAsJsonArray("catalogs")) {
            for (JsonElement p : c.getAsJsonObject().getAsJsonArray("posts")) {
                int id = posts.size() + 1;
                p.getAsJsonObject().add("catalog_title", c.getAsJsonObject().get("title"));
                p.getAsJsonObject().addProperty("link", baseUrl() + "post/" + id + ".html");
                posts.put(id, p.getAsJsonObject());
            }
        }
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The last code get_sms made for this phone, or null. */
    public synchronized String smsCode(String phone) {
        return codes.get(phone);
    }

    /** The user of this phone, or null when there is none (never logged in, or deleted). */
    public synchronized User user(String phone) {
        return users.get(phone);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if (path.matches("img/\\w+\\.png")) {
                send(ex, 200, "image/png", png(path));
            } else if (path.matches("post/\\d+\\.html") && posts.containsKey(id(path))) {
                JsonObject p = posts.get(id(path));
                String html = "<html><head><meta charset=\"utf-8\"><title>" + str(p, "title")
                        + "</title></head><body><h1>" + str(p, "title") + "</h1><p>"
                        + str(p, "author_name") + " " + str(p, "created_at") + "</p><p>"
                        + str(p, "catalog_title") + "（示例文章）</p></body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else {
                JsonObject reply = api(path, query(ex.getRequestURI().getRawQuery()),
                        ex.getRequestHeaders().getFirst("token"));
                if (reply == null) {
                    send(ex, 404, "text/plain", new byte[0]);
                } else if (reply == UNAUTHORIZED) {
                    send(ex, 401, "text/plain", new byte[0]);
                } else {
                    send(ex, 200, "application/json; charset=utf-8",
                            gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
                }
            }
        } finally {
            ex.close();
        }
    }

    /**
     * Answers an API call with its { code, msg, data } reply, UNAUTHORIZED for a missing or
     * unknown token where the call needs one, or null for an unknown path.
     */
    private synchronized JsonObject api(String path, Map<String, String> q, String token) {
        if (path.equals("v2/auth/get_sms")) {
            String phone = q.getOrDefault("phone", "");
            if (phone.isEmpty()) return fail("请输入手机号");
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(phone, code);
            System.out.println("apiserver: 验证码 " + phone + " " + code);
            return ok(new JsonObject());
        }
        if (path.equals("v2/auth/login_by_sms")) {
            String phone = q.getOrDefault("phone", "");
            String code = q.get("code");
            if (code == null || !code.equals(codes.get(phone))) return fail("验证码错误");
            User u = users.computeIfAbsent(phone, p -> {
                User n = new User();
                n.phone = p;
                n.nickname = "用户" + p.substring(Math.max(0, p.length() - 4));
                n.token = UUID.randomUUID().toString().replace("-", "");
                return n;
            });
            JsonObject login = new JsonObject();
            login.addProperty("sex", u.sex);
            login.addProperty("nickname", u.nickname);
            login.addProperty("token", u.token);
            JsonObject d = new JsonObject();
            d.add("login_user", login);
            return ok(d);
        }
        if (!path.matches("v2/(app/check_update|home/posts|user/(get_static_set|get_user_set"
                + "|get_base_set|set_user_info|set_base_info|teach_remarks|setbasic|del))")) {
            return null;
        }
        User u = null;
        for (User each : users.values()) {
            if (each.token.equals(token)) u = each;
        }
        // The two screens shown before login answer without a token.
        if (u == null && !path.matches("v2/(home/posts|user/teach_remarks)")) return UNAUTHORIZED;
        JsonObject options = data.getAsJsonObject("options");
        JsonObject d = new JsonObject();
        switch (path) {
            case "v2/app/check_update":
                return ok(data.get("update"));
            case "v2/home/posts": {
                JsonArray catalogs = data.getAsJsonArray("catalogs");
                JsonObject catalog = catalogs.get(0).getAsJsonObject();
                JsonArray tabs = new JsonArray();
                for (JsonElement c : catalogs) {
                    JsonObject tab = new JsonObject();
                    tab.add("id", c.getAsJsonObject().get("id"));
                    tab.add("title", c.getAsJsonObject().get("title"));
                    tabs.add(tab);
                    if (tab.get("id").getAsInt() == num(q, "catalog_id")) catalog = c.getAsJsonObject();
                }
                JsonArray all = catalog.getAsJsonArray("posts");
                JsonArray page = new JsonArray();
                int from = (Math.max(1, num(q, "page")) - 1) * PAGE_SIZE;
                for (int i = from; i < Math.min(all.size(), from + PAGE_SIZE); i++) page.add(all.get(i));
                JsonObject list = new JsonObject();
                list.add("data", page);
                d.add("catalog_list", tabs);
                d.add("banner_list", data.get("banners"));
                d.add("post_list", list);
                return ok(d);
            }
            case "v2/user/get_static_set":
                d.add("sex_choose", options.get("sex"));
                d.add("married_choose", options.get("married"));
                return ok(d);
            case "v2/user/get_base_set":
                d.add("catalog_choose", catalogChoose(num(q, "sex"), num(q, "married")));
                return ok(d);
            case "v2/user/get_user_set": {
                int[] stored = {u.age, u.married, u.sex, u.education, u.income, u.catalog_id};
                JsonObject list = new JsonObject();
                for (int i = 0; i < SETTINGS.length; i++) {
                    JsonArray choices = i < 5 ? options.getAsJsonArray(SETTINGS[i][0])
                            : catalogChoose(u.sex, u.married);
                    if (choices.size() == 0) choices = catalogChoose(1, 1); // sex or married unset
                    JsonArray checked = new JsonArray();
                    for (JsonElement c : choices) {
                        JsonObject o = c.getAsJsonObject().deepCopy();
                        o.addProperty("check", o.get("val").getAsInt() == stored[i] ? 1 : 0);
                        checked.add(o);
                    }
                    JsonObject setting = new JsonObject();
                    setting.addProperty("title", SETTINGS[i][1]);
                    setting.add("options", checked);
                    list.add(SETTINGS[i][0], setting);
                }
                d.add("choose_list", list);
                return ok(d);
            }
            case "v2/user/set_user_info":
                u.age = num(q, "age");
                u.education = num(q, "education");
                u.income = num(q, "income");
                // fall through: the remaining three are those of set_base_info
            case "v2/user/set_base_info":
                u.sex = num(q, "sex");
                u.married = num(q, "married");
                u.catalog_id = num(q, "catalog_id");
                return ok(d);
            case "v2/user/teach_remarks":
                return ok(data.get("teach_remarks"));
            case "v2/user/setbasic":
                u.nickname = q.getOrDefault("val", "");
                return ok(d);
            default: // v2/user/del
                users.remove(u.phone);
                return ok(d);
        }
    }

    /** The catalog (question) choices for this sex and married, empty for an unknown pair. */
    private JsonArray catalogChoose(int sex, int married) {
        JsonElement list = data.getAsJsonObject("catalog_choose").get(sex + "_" + married);
        return list == null ? new JsonArray() : list.getAsJsonArray();
    }

    private static JsonObject ok(JsonElement d) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        reply.addProperty("msg", "成功");
        reply.add("data", d);
        return reply;
    }

    private static JsonObject fail(String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 400);
        reply.addProperty("msg", msg);
        return reply;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return q;
    }

    private static int num(Map<String, String> q, String key) {
        try {
            return Integer.parseInt(q.getOrDefault(key, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int id(String path) {
        return Integer.parseInt(path.replaceAll("\\D", ""));
    }

    private static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    /** A plain square whose colour follows the path, so different pictures look different. */
    private static byte[] png(String path) throws IOException {
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.35f, 0.9f);
        for (int y = 0; y < 120; y++) for (int x = 0; x < 120; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
