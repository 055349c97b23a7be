package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the app's back-end servers, which can't be had here (a test fixture, not app code).
 * One HTTPS server on each port the code names serves every host, routing on Host header + path;
 * stubs/hosts points the host names at this machine, stubs/server/backend.p12 holds the
 * self-signed certificate (it is also the clients' trust store). What is posted is kept in memory
 * and answers are computed from it. Start: {@link #start()} (tests) or main.
 * Settings for a run: POST https://app.maintenance.example:65521/stub/{key} with a JSON body, or
 * {@link #set}: maintenance {title,message}, version {required_version,update_url,title,message,
 * button}, urls {URL1..}, floating_banner {url,bnr_title}, bnr {link}, kokoiko_banner {CrdBrnCd,
 * path,displayFrom,displayTo}, and any key of SEED to replace that data. GET /stub/{name} lists
 * what was posted to a v3 endpoint name or "event_log".
 */
public final class Backend implements HttpHandler {
    static final int[] PORTS = {443, 8443, 65521};
    static final String IMAGES = "https://app.cardservice.example:65521/imagedir/";
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final Map<String, String[]> V3_FIELDS = Map.of(
            "push_notifications", new String[]{"app_id", "customer_code", "last_four_card_digits", "notification_status"},
            "web_detail_logs", new String[]{"app_id", "customer_code", "last_four_card_digits", "extract_data"},
            "users3", new String[]{"app_id", "customer_code", "last_four_card_digits"},
            "users", new String[]{"app_id", "customer_code"},
            "login_logs", new String[]{"app_id", "customer_code"},
            "logininfo", new String[]{"app_id", "card_code", "card_knr_no"},
            "pushopen", new String[]{"app_id", "push_id", "customer_code", "last_four_card_digits"});
    /** The back ends' own data; /stub/{key} replaces any of it. */
    static final JsonObject SEED = JsonParser.parseString("{"
            + "'service_stations':[{'service_station_code':'100001','name':'中央サービスステーション','customer_name':'中央石油','address':'東京都千代田区丸の内1-1','tel':'03-0000-0001'},"
            + "{'service_station_code':'100002','name':'港サービスステーション','customer_name':'港石油','address':'東京都港区芝公園4-2','tel':'03-0000-0002'},"
            + "{'service_station_code':'100003','name':'北サービスステーション','customer_name':'北石油'},{'service_station_code':'100004','name':'南サービスステーション','customer_name':'南石油'},"
            + "{'service_station_code':'100005','name':'西サービスステーション','customer_name':'西石油'}],"
            + "'special_informations':[{'special_informations_id':'1','category_id':'2','title':'洗車10%引き','body':'洗車が10%引きになります。',"
            + "'image_url':'https://app.service.example:65521/imagedir/special1.png','url':'','period':'2025/04/01～2030/03/31','opening_hour':'9:00～18:00','one_time':true,'service_stations':['100001','100002']},"
            + "{'special_informations_id':'2','category_id':'1','title':'オイル交換キャンペーン','body':'オイル交換でポイント2倍。',"
            + "'image_url':'https://app.service.example:65521/imagedir/special2.png','url':'https://card.example/campaign/','period':'null','opening_hour':'null','one_time':false,'service_stations':[]}],"
            + "'shops':[{'shop_id':1,'name':'カフェ緑','name_kana':'カフェミドリ','category':'飲食','point':'50','banner_url':'https://app.service.example:65521/imagedir/shop1.png',"
            + "'copy':'ひと休みにどうぞ','introduce':'駅前のカフェです。','point_condition':'1回のご来店','point_term':'エントリーから30日'},"
            + "{'shop_id':2,'name':'青空書店','name_kana':'アオゾラショテン','category':'書籍','point':'30','banner_url':'https://app.service.example:65521/imagedir/shop2.png',"
            + "'copy':null,'introduce':null,'point_condition':'1,000円以上のお買い上げ','point_term':'エントリーから30日'}],"
            + "'stores':{'1':[{'store_id':11,'store_name':'カフェ緑 銀座店','prefecture':'東京都','address':'東京都中央区銀座1-1','longitude':'139.7671','latitude':'35.6717','memo':null}],"
            + "'2':[{'store_id':21,'store_name':'青空書店 梅田店','prefecture':'大阪府','address':'大阪府大阪市北区梅田1-1','longitude':'135.4959','latitude':'34.7025','memo':'年中無休'}]},"
            + "'conditions':[],'whitelist':[]}").getAsJsonObject();

    private static Backend running;

    private final Map<String, JsonElement> settings = new HashMap<>();
    private final Map<String, JsonArray> logs = new HashMap<>();
    private final Map<String, JsonObject> users = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, JsonObject> entries = new HashMap<>();
    private final Map<String, JsonObject> popinfoUsers = new HashMap<>();

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("back-end stand-in on ports " + Arrays.toString(PORTS));
    }

    /** Starts the servers once per JVM; a copy loaded by another class loader finds the ports taken and leaves them be. */
    public static synchronized void start() throws Exception {
        if (running != null) return;
        char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "stubs/server/backend.p12"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        running = new Backend();
        for (int port : PORTS) {
            HttpsServer server;
            try {
                server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            } catch (BindException e) {
                if (e.getMessage().contains("in use")) return;
                throw e;
            }
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r); t.setDaemon(true); return t; }));
            server.createContext("/", running);
            server.start();
        }
    }

    /** Stores a setting on the running stand-in (whichever class loader started it). */
    public static void set(String key, String json) throws IOException {
        call("POST", key, json);
    }

    /** What was posted to a v3 endpoint (e.g. "pushopen") or the SDK's "event_log", as a JSON array. */
    public static String posted(String name) throws IOException {
        return call("GET", name, null);
    }

    private static String call(String method, String key, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("https://app.maintenance.example:65521/stub/" + key).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes(UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), UTF_8);
        }
    }

    @Override
    public void handle(HttpExchange x) throws IOException {
        Object[] r;
        try {
            String host = String.valueOf(x.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase();
            String body = new String(x.getRequestBody().readAllBytes(), UTF_8);
            r = route(host, x.getRequestMethod(), x.getRequestURI().getPath(), form(x.getRequestURI().getRawQuery()), body,
                    x.getRequestHeaders().getFirst("Authorization"));
        } catch (Exception e) {
            r = json(500, obj("code", 500, "message", String.valueOf(e)));
        }
        byte[] bytes = (byte[]) r[2];
        x.getResponseHeaders().set("Content-Type", (String) r[1]);
        x.sendResponseHeaders((Integer) r[0], bytes.length == 0 ? -1 : bytes.length);
        x.getResponseBody().write(bytes);
        x.close();
    }

    synchronized Object[] route(String host, String m, String path, Map<String, String> q, String body, String auth) throws IOException {
        switch (host) {
            case "app.maintenance.example":
                return maintenance(m, path, body);
            case "api-host.example":
            case "test.api-host.example":
                if (auth == null || !auth.startsWith("Basic ")) return json(401, obj("code", 401, "message", "Authorization required."));
                return v3(m, path, m.equals("GET") ? q : form(body));
            case "app.api.example":
            case "testapp.api.example":
                return v2(m, path, m.equals("POST") ? form(body) : q);
            case "www.shop-api.example":
                return shop(path, jsonBody(body));
            case "app.banner.example":
                if (path.equals("/kokoiko/bannerdisplay.json")) return kokoikoBanner();
                break;
            case "card.example":
                if (path.equals("/mypage/pum/bnr.js")) return bannerScript();
                break;
            case "event-action.service.example":
            case "events.service.example":
            case "static.service.example":
            case "api.service.example":
                return sdk(path, q, jsonBody(body));
        }
        if (path.contains("/imagedir/") || path.matches(".*\\.(png|jpg)")) return image(path);
        return notFound(path);
    }

    // ---- maintenance host: maintenance notice, version alert, and the settings of a run

    private Object[] maintenance(String m, String path, String body) {
        if (path.startsWith("/stub/")) {
            String key = path.substring(6);
            if (m.equals("GET")) return json(200, logs.getOrDefault(key, new JsonArray()));
            settings.put(key, JsonParser.parseString(body.isEmpty() ? "{}" : body));
            return json(200, obj("code", 200));
        }
        if (path.equals("/maintenance/android/message.json")) {
            JsonObject notice = setting("maintenance").deepCopy();
            notice.addProperty("enable_status", String.valueOf(notice.has("message")));
            return json(200, notice);
        }
        if (path.equals("/maintenance/android/version.json")) {
            JsonObject version = setting("version").deepCopy();
            version.addProperty("enable_status", version.has("required_version"));
            return json(200, version);
        }
        return notFound(path);
    }

    // ---- v3 API (Basic auth): floating banner, URLs, logs

    private Object[] v3(String m, String path, Map<String, String> p) {
        if (!path.startsWith("/api/v3/")) return notFound(path);
        String[] seg = path.substring(8).split("/");
        if (m.equals("GET") && seg[0].equals("geturls")) return json(200, obj("code", 200, "result", setting("urls")));
        if (m.equals("GET") && seg[0].equals("floating_banners") && seg.length == 3) {
            String missing = missing(p, "CrdTupComCd1", "CrdBrnCd", "CrdKndCd", "NotHasTSPayFlg");
            if (missing != null) return json(400, obj("code", 400, "message", missing + " is required.", "result", obj("status", "0")));
            JsonObject banner = setting("floating_banner");
            if (!banner.has("url")) return json(200, obj("code", 200, "result", obj("status", "0")));
            return json(200, obj("code", 200, "result", obj("status", "1", "url", banner.get("url"), "bnr_title", banner.get("bnr_title"),
                    "path", IMAGES + "bnr_" + seg[2] + "_" + p.get("CrdBrnCd") + "_" + p.get("CrdKndCd") + ".png")));
        }
        String[] need = V3_FIELDS.get(seg[0]);
        if (!m.equals("POST") || need == null || seg.length > 1) return notFound(path);
        String missing = missing(p, need);
        if (missing != null) return json(400, obj("code", 400, "message", missing + " is required."));
        JsonArray log = logs.computeIfAbsent(seg[0], k -> new JsonArray());
        log.add(GSON.toJsonTree(p));
        return json(200, obj("code", 200, "result", obj("id", log.size())));
    }

    // ---- v2 API: users/{app}-{customerCode}-{last4}/...

    private Object[] v2(String m, String path, Map<String, String> p) {
        Matcher u = Pattern.compile("/api/v2/users/(\\d+)-([^-/]+)-([^-/]+)/(?:([a-z_]+)/?([^/]*))?").matcher(path);
        if (!u.matches()) return notFound(path);
        if (u.group(2).equals("null") || !u.group(3).matches("\\d{4}")) return v2Error(400, "customer_code is invalid.");
        JsonObject user = users.computeIfAbsent(u.group(2) + "-" + u.group(3), k -> obj("notification_receive", "0",
                "service_station_code", "", "favorites", new JsonObject(), "used", new JsonObject(), "read", new JsonObject()));
        JsonObject favorites = user.getAsJsonObject("favorites");
        String id = u.group(5) == null ? "" : u.group(5);
        switch (m + " " + (u.group(4) == null ? "" : u.group(4))) {
            case "GET ":
                if (!user.has("member_code")) return v2Error(404, "user is not registered.");
                return ok(obj("member_code", user.get("member_code"), "question", user.get("question")));
            case "POST ": {
                String code = p.get("member_code");
                if (code == null || !code.matches("\\d{1,20}")) return v2Error(400, "member_code is invalid.");
                int status = user.has("member_code") ? 200 : 201;
                user.addProperty("member_code", code);
                user.add("question", obj("ans1", p.getOrDefault("ans1", ""), "ans2", p.getOrDefault("ans2", ""), "ans3", p.getOrDefault("ans3", "")));
                user.addProperty("mtype", p.get("mtype"));
                return json(status, obj("code", status, "result", obj("member_code", code, "question", user.get("question"))));
            }
            case "POST register_service_station":
                if (missing(p, "notification_receive") != null) return v2Error(400, "notification_receive is required.");
                if (p.containsKey("service_station_code")) {
                    if (station(p.get("service_station_code")) == null) return v2Error(404, "service_station is not found.");
                    user.addProperty("service_station_code", p.get("service_station_code"));
                }
                user.addProperty("notification_receive", p.get("notification_receive"));
                // fall through: answer with the stored state
            case "GET register_service_station": {
                String code = user.get("service_station_code").getAsString();
                return ok(obj("notification_receive", user.get("notification_receive"), "service_station_code", code, "service_station", station(code)));
            }
            case "GET service_stations": {
                JsonArray list = new JsonArray();
                for (Map.Entry<String, JsonElement> f : favorites.entrySet()) {
                    list.add(obj("service_station", station(f.getKey()), "notification_receive", f.getValue()));
                }
                return ok(list);
            }
            case "POST service_stations":
                if (station(id) == null) return v2Error(404, "service_station is not found.");
                favorites.addProperty(id, p.getOrDefault("notification_receive", "0"));
                return ok(obj("service_station", station(id), "notification_receive", favorites.get(id)));
            case "DELETE service_stations":
                if (favorites.remove(id) == null) return v2Error(404, "service_station is not registered.");
                return ok(new JsonObject());
            case "GET special_informations": {
                if (id.isEmpty()) {
                    JsonArray list = new JsonArray();
                    for (JsonElement e : data("special_informations").getAsJsonArray()) {
                        list.add(info(e.getAsJsonObject().get("special_informations_id").getAsString(), user));
                    }
                    return ok(list);
                }
                JsonObject info = info(id, user);
                if (info == null) return v2Error(404, "special_information is not found.");
                user.getAsJsonObject("read").addProperty(id, true);
                return ok(info);
            }
            case "POST special_informations": {
                JsonObject info = info(id, user);
                if (info == null) return v2Error(404, "special_information is not found.");
                if (!info.get("one_time").getAsBoolean()) return v2Error(400, "coupon is not one time.");
                if (!info.get("app_user_created_at").isJsonNull()) return v2Error(400, "coupon is already used.");
                user.getAsJsonObject("used").addProperty(id, new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()));
                return ok(info(id, user));
            }
            case "GET new_special_informations": {
                int count = 0;
                for (JsonElement e : data("special_informations").getAsJsonArray()) {
                    if (!user.getAsJsonObject("read").has(e.getAsJsonObject().get("special_informations_id").getAsString())) count++;
                }
                return ok(obj("count", count));
            }
        }
        return notFound(path);
    }

    private JsonObject station(String code) {
        for (JsonElement e : data("service_stations").getAsJsonArray()) {
            if (e.getAsJsonObject().get("service_station_code").getAsString().equals(code)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject info(String id, JsonObject user) {
        for (JsonElement e : data("special_informations").getAsJsonArray()) {
            JsonObject info = e.getAsJsonObject().deepCopy();
            if (!info.get("special_informations_id").getAsString().equals(id)) continue;
            JsonArray stations = new JsonArray();
            for (JsonElement code : info.getAsJsonArray("service_stations")) stations.add(station(code.getAsString()));
            JsonObject question = user.has("question") ? user.getAsJsonObject("question") : obj("ans1", "", "ans2", "");
            info.add("service_stations", stations);
            info.add("app_user_created_at", user.getAsJsonObject("used").get(id));
            info.add("ans1", question.get("ans1"));
            info.add("ans2", question.get("ans2"));
            return info;
        }
        return null;
    }

    private static Object[] ok(JsonElement result) {
        return json(200, obj("code", 200, "result", result));
    }

    private static Object[] v2Error(int code, String message) {
        return json(code, obj("code", code, "result", obj("error_message", message)));
    }

    // ---- Shop (O2O) API: body {token}, errors as code 400 (token) / 405 (input)

    private Object[] shop(String path, Map<String, String> b) {
        String[] seg = path.replaceFirst("^/api/o2o/", "").split("/");
        String shopId = seg.length > 1 ? seg[1] : "";
        if (seg[0].equals("get_user_token")) {
            String missing = missing(b, "cursno", "crdMemNo4f", "pointMemNo");
            if (missing != null) return json(200, obj("code", 405, "message", missing + " is required."));
            String token = UUID.randomUUID().toString();
            tokens.put(token, b.get("cursno") + "-" + b.get("crdMemNo4f"));
            return json(200, obj("code", 200, "token", token));
        }
        if (seg[0].equals("get_stores")) {
            JsonElement stores = data("stores").getAsJsonObject().get(shopId);
            if (stores == null) return json(200, obj("code", 405, "message", "shop is not found."));
            return json(200, obj("code", 200, "stores", stores));
        }
        String user = tokens.get(String.valueOf(b.get("token")));
        if (user == null) return json(200, obj("code", 400, "message", "Invalid token supplied"));
        if (seg[0].equals("get_shops")) {
            JsonArray shops = new JsonArray();
            for (JsonElement e : data("shops").getAsJsonArray()) {
                JsonObject shop = e.getAsJsonObject().deepCopy();
                JsonObject entry = entry(user, shop.get("shop_id").getAsString());
                shop.addProperty("entry_flag", entry != null);
                if (entry != null) entry.entrySet().forEach(f -> shop.add(f.getKey(), f.getValue()));
                shops.add(shop);
            }
            return json(200, obj("code", 200, "shops", shops));
        }
        if (seg[0].equals("entry") && seg.length == 2) {
            boolean known = false;
            for (JsonElement e : data("shops").getAsJsonArray()) known |= e.getAsJsonObject().get("shop_id").getAsString().equals(shopId);
            if (!known) return json(200, obj("code", 405, "message", "shop is not found."));
            entries.putIfAbsent(user + "/" + shopId, obj("at", System.currentTimeMillis()));
            JsonObject reply = entry(user, shopId);
            reply.addProperty("code", 200);
            reply.addProperty("shop_id", Integer.parseInt(shopId));
            return json(200, reply);
        }
        return notFound(path);
    }

    /** An entry lasts 30 days from its time. */
    private JsonObject entry(String user, String shopId) {
        JsonObject e = entries.get(user + "/" + shopId);
        if (e == null) return null;
        long at = e.get("at").getAsLong(), day = 86400000L;
        return obj("entry_datetime", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(at)),
                "entry_expire_date", new SimpleDateFormat("yyyy/MM/dd").format(new Date(at + 30 * day)),
                "entry_remain_days", 30 - (int) ((System.currentTimeMillis() - at) / day));
    }

    private Object[] kokoikoBanner() {
        JsonObject s = setting("kokoiko_banner");
        return json(200, obj("code", 200, "PUMFLG", s.has("path") ? "1" : "0", "CrdBrnCd", s.has("CrdBrnCd") ? s.get("CrdBrnCd") : new JsonArray(),
                "path", str(s, "path"), "displayFrom", str(s, "displayFrom"), "displayTo", str(s, "displayTo")));
    }

    /** The banner script: its link goes inside doAction(\'...\', ...) within the anchor. */
    private Object[] bannerScript() {
        String link = str(setting("bnr"), "link");
        String js = link.isEmpty() ? "document.write('');\n"
                : "document.write('<a href=\"JavaScript:doAction(\\'" + link + "\\',\\'_blank\\')\"><img src=\"https://card-portal.example/mypage/banner/bnr01.jpg\"></a>');\n";
        return new Object[]{200, "application/javascript; charset=UTF-8", js.getBytes(UTF_8)};
    }

    // ---- push SDK server: {status:"OK", result:{...}} or {status:"NG", result:{ecode, error:{ja,en}}}

    private Object[] sdk(String path, Map<String, String> q, Map<String, String> b) {
        if (path.startsWith("/v1/condition/android/") || path.startsWith("/api/3.0/event/whitelist/android/")) {
            if (missing(q, "popinfo_Id") != null || q.get("popinfo_Id").equals("null")) return sdkError("E400", "popinfo ID がありません", "popinfo ID is missing");
            if (path.startsWith("/v1/")) return sdkOk(obj("conditions", data("conditions")));
            JsonElement list = data("whitelist");
            return sdkOk(obj("hash", Integer.toHexString(list.toString().hashCode()), "whitelist", list));
        }
        if (path.equals("/v1/condition/_matched")) {
            if (missing(b, "popinfo_id", "condition_id") != null) return sdkError("E400", "popinfo ID がありません", "popinfo ID is missing");
            for (JsonElement id : JsonParser.parseString(b.get("condition_id")).getAsJsonArray()) {
                for (JsonElement e : data("conditions").getAsJsonArray()) {
                    JsonObject c = e.getAsJsonObject();
                    if (c.get("condition_id").getAsLong() == id.getAsLong() && c.has("content")) {
                        return sdkOk(obj("action_type", c.has("action_type") ? c.get("action_type") : "popup", "condition_id", c.get("condition_id").getAsString(), "content", c.get("content")));
                    }
                }
            }
            return sdkOk(obj("action_type", "ignore"));
        }
        Matcher log = Pattern.compile("/api/3.0/event/log/android/([^/]+)/([^/]*)/?").matcher(path);
        if (log.matches()) {
            if (log.group(2).isEmpty() || log.group(2).equals("null")) return sdkError("E400", "popinfo ID がありません", "popinfo ID is missing");
            JsonArray events = logs.computeIfAbsent("event_log", k -> new JsonArray());
            events.add(obj("popinfo_id", log.group(2), "trigger", q.get("trigger"), "event", b));
            return sdkOk(obj("count", events.size()));
        }
        if (path.equals("/api/3.0/popinfo_id/temp")) {
            if (missing(b, "appli_id") != null) return sdkError("E400", "アプリ ID がありません", "appli_id is missing");
            String id = UUID.randomUUID().toString().replace("-", "");
            popinfoUsers.put(id, obj("activated", false));
            return sdkOk(obj("popinfo_id", id));
        }
        if (path.equals("/api/3.0/popinfo_id")) {
            for (Map.Entry<String, JsonObject> u : popinfoUsers.entrySet()) {
                if (q.get("token") != null && q.get("token").equals(str(u.getValue(), "token"))) return sdkOk(obj("popinfo_id", u.getKey()));
            }
            return sdkError("E404", "popinfo ID が見つかりません", "popinfo ID not found");
        }
        JsonObject user = popinfoUsers.get(String.valueOf(b.get("popinfo_id")));
        if (!path.matches("/api/3.0/(popinfo_id/activate|user/status|user/setting)")) return notFound(path);
        if (user == null) return sdkError("E404", "popinfo ID が見つかりません", "popinfo ID not found");
        if (path.endsWith("/activate")) user.addProperty("activated", true);
        b.forEach((k, v) -> { if (!k.equals("popinfo_id")) user.addProperty(k, v); });
        return sdkOk(user);
    }

    private static Object[] sdkOk(JsonObject result) {
        return json(200, obj("status", "OK", "result", result));
    }

    private static Object[] sdkError(String ecode, String ja, String en) {
        return json(200, obj("status", "NG", "result", obj("ecode", ecode, "error", obj("ja", ja, "en", en))));
    }

    // ---- helpers

    /** A small solid PNG whose colour follows the path, so different images stay apart. */
    private static Object[] image(String path) throws IOException {
        BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        Arrays.fill(((DataBufferInt) img.getRaster().getDataBuffer()).getData(), path.hashCode() & 0xFFFFFF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Object[]{200, "image/png", out.toByteArray()};
    }

    private static Object[] notFound(String path) {
        return json(404, obj("code", 404, "message", "not found: " + path));
    }

    private static Object[] json(int status, JsonElement body) {
        return new Object[]{status, "application/json; charset=UTF-8", GSON.toJson(body).getBytes(UTF_8)};
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    private JsonObject setting(String key) {
        JsonElement e = settings.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private JsonElement data(String key) {
        return settings.containsKey(key) ? settings.get(key) : SEED.get(key);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** The first of the keys that is absent or empty, or null. */
    private static String missing(Map<String, String> p, String... keys) {
        for (String k : keys) if (p.get(k) == null || p.get(k).isEmpty()) return k;
        return null;
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> p = new HashMap<>();
        if (raw == null || raw.isEmpty()) return p;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        return p;
    }

    /** A JSON body's members as strings (nested values as JSON text); not JSON gives none. */
    private static Map<String, String> jsonBody(String body) {
        Map<String, String> p = new HashMap<>();
        try {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                p.put(e.getKey(), v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } catch (RuntimeException e) {
            // not a JSON object: no fields
        }
        return p;
    }
}
