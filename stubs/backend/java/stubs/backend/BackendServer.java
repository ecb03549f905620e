// Stand-in backend (stubs/backend): a small HTTP server on loopback that answers every call the app,
// its SDK and its sensor engine make to the app's backend (/mobile/v3, /api/v1, the sensor and log
// uploads) and to the sign-in service (/cuba), each answer computed from BackendState and the request.
// How to start it: README.md, "Stand-in backend".
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import static java.nio.charset.StandardCharsets.UTF_8;
import static stubs.backend.BackendState.bool;
import static stubs.backend.BackendState.dbl;
import static stubs.backend.BackendState.find;
import static stubs.backend.BackendState.iso;
import static stubs.backend.BackendState.lng;
import static stubs.backend.BackendState.mac;
import static stubs.backend.BackendState.now;
import static stubs.backend.BackendState.str;

public class BackendServer {
    public static final int DEFAULT_PORT = 18080;
    private static final Pattern DEVICE_UPLOAD = Pattern.compile("/(mobile/v2|sensor-upload/v1)/device/([^/]+)/(reports|heartbeat)");
    private static final List<String> CAMERAS = List.of("road", "cabin");
    private static final List<String> CAMERA_SETTINGS = List.of("ON", "OFF", "ON_VIDEO_ONLY", "ON_AUDIO_ONLY");

    /**
     * The error kinds the client code recognises: HTTP status and the number error_code carries
     * (3, 4, 5 and 10 are the numbers the SDK core maps to its sign-in and session errors).
     */
    private static final Map<String, int[]> ERRORS = Map.ofEntries(
            Map.entry("INTERNAL_ERROR", new int[]{500, 0}),
            Map.entry("BAD_REQUEST", new int[]{400, 1}),
            Map.entry("NOT_FOUND", new int[]{404, 2}),
            Map.entry("ACCOUNT_NOT_FOUND", new int[]{404, 3}),
            Map.entry("AUTH_CODE_EXPIRED", new int[]{400, 4}),
            Map.entry("WRONG_AUTH_CODE", new int[]{400, 5}),
            Map.entry("ALREADY_REGISTERED", new int[]{400, 6}),
            Map.entry("INVALID_REG_TOKEN", new int[]{400, 7}),
            Map.entry("NOT_AUTHORIZED", new int[]{401, 10}),
            Map.entry("UNKNOWN_TAG", new int[]{400, 20}),
            Map.entry("INCORRECT_ACTIVATION_CODE", new int[]{400, 21}),
            Map.entry("TAG_ALREADY_IN_USE", new int[]{400, 22}),
            Map.entry("VEHICLEID_NOT_IN_ALLOWLIST", new int[]{400, 23}),
            Map.entry("ALREADY_UPLOADED", new int[]{409, 30}),
            Map.entry("PAYLOAD_TOO_LARGE", new int[]{413, 31}));

    static final class ApiError extends RuntimeException {
        final String name;

        ApiError(String name, String details) {
            super(details);
            this.name = name;
        }
    }

    static ApiError err(String name, String details) {
        return new ApiError(name, details);
    }

    static final class Req {
        final HttpExchange ex;
        final String method;
        final String path;
        final Map<String, String> query;
        final byte[] body;
        private JsonObject json;

        Req(HttpExchange ex, String path, Map<String, String> query, byte[] body) {
            this.ex = ex;
            this.method = ex.getRequestMethod();
            this.path = path;
            this.query = query;
            this.body = body;
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        String q(String key) {
            String v = query.get(key);
            return v == null || v.isEmpty() ? null : v;
        }

        JsonObject json() {
            if (json == null) {
                String s = new String(body, UTF_8).trim();
                try {
                    json = s.isEmpty() ? new JsonObject() : JsonParser.parseString(s).getAsJsonObject();
                } catch (RuntimeException e) {
                    throw err("BAD_REQUEST", "the body is not a JSON object");
                }
            }
            return json;
        }
    }

    static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private final HttpServer http;
    private final ExecutorService executor;
    private final BackendState state;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("backend.port", "" + DEFAULT_PORT));
        Path data = Path.of(args.length > 1 ? args[1] : System.getProperty("backend.data", "stubs/backend/data.json"));
        BackendServer server = start(port, data);
        System.out.println("[backend] listening on " + server.url() + " with " + data.toAbsolutePath());
        new CountDownLatch(1).await();
    }

    /** Starts a server on 127.0.0.1 (port 0 picks a free one) with the state read from dataFile. */
    public static BackendServer start(int port, Path dataFile) throws IOException {
        return new BackendServer(port, new BackendState(dataFile));
    }

    private BackendServer(int port, BackendState state) throws IOException {
        this.state = state;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::exchange);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public BackendState state() {
        return state;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    // ---- plumbing ----

    private void exchange(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req r = read(ex);
            synchronized (state) {
                reply = route(r);
            }
        } catch (ApiError e) {
            reply = error(e);
        } catch (Exception e) {
            e.printStackTrace();
            reply = error(err("INTERNAL_ERROR", String.valueOf(e)));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.getResponseHeaders().set("X-Cmt-Timestamp", "" + now());
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        reply.headers.forEach(ex.getResponseHeaders()::set);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** Reads the request, undoing a gzip or bzip2 Content-Encoding; "//" in the path counts as "/". */
    private Req read(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
        if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
        byte[] body = ex.getRequestBody().readAllBytes();
        String encoding = String.valueOf(ex.getRequestHeaders().getFirst("Content-Encoding")).toLowerCase(Locale.ROOT);
        try {
            if (encoding.equals("gzip")) {
                body = new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes();
            } else if (encoding.equals("bzip2") || encoding.equals("x-bzip2")) {
                body = new BZip2CompressorInputStream(new ByteArrayInputStream(body)).readAllBytes();
            }
        } catch (IOException e) {
            throw err("BAD_REQUEST", "the body is not valid " + encoding + ": " + e.getMessage());
        }
        return new Req(ex, path, form(ex.getRequestURI().getRawQuery()), body);
    }

    private Reply route(Req r) {
        String p = r.path;
        if (p.startsWith("/mobile/v3/")) return mobile(r, p.substring("/mobile/v3/".length()));
        if (p.startsWith("/api/v1/")) return api(r, p.substring("/api/v1/".length()).split("/"));
        if (p.startsWith("/media/")) return media(p.substring("/media/".length()).split("/"));
        if (p.startsWith("/cuba/")) return cuba(r, p.substring("/cuba/".length()));
        if (p.startsWith("/_stub/")) return debug(r, p.substring("/_stub/".length()));
        if (p.equals("/mobile-upload/v1/upload") || p.equals("/upload")) {
            return upload(r, "tick_file", r.header("X-Cmt-Deviceid"), r.q("filename"));
        }
        Matcher m = DEVICE_UPLOAD.matcher(p);
        if (m.matches()) {
            String name = m.group(3).equals("reports") ? "report-v" + r.q("version") + "-" + state.newId() : null;
            return upload(r, m.group(3), m.group(2), name);
        }
        if (p.equals("/VTrack/log")) return upload(r, "log", r.header("X-Cmt-Deviceid"), r.q("prefix") + "-" + r.q("timestamp"));
        if (p.startsWith("/help/") || p.startsWith("/legal/")) {
            String name = p.substring(p.lastIndexOf('/') + 1);
            return html(200, page(name, "<p>This page comes from the local stand-in backend.</p>"));
        }
        throw err("NOT_FOUND", "no endpoint " + r.method + " " + p);
    }

    /** error_code comes before error_code_str: a reader that takes either keeps the last, the name. */
    private Reply error(ApiError e) {
        int[] kind = ERRORS.get(e.name);
        JsonObject o = new JsonObject();
        o.addProperty("error_code", kind[1]);
        o.addProperty("error_code_str", e.name);
        o.addProperty("error_message", e.name);
        o.addProperty("error_details", e.getMessage());
        return json(kind[0], o);
    }

    private Reply json(int status, JsonElement body) {
        return new Reply(status, "application/json; charset=utf-8", gson.toJson(body).getBytes(UTF_8));
    }

    private Reply ok(JsonElement body) {
        return json(200, body);
    }

    private static Reply html(int status, String html) {
        return new Reply(status, "text/html; charset=utf-8", html.getBytes(UTF_8));
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8);
            out.putIfAbsent(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        return out;
    }

    /** The first of these keys the body has as a non-empty value (the SDK's models name some in camelCase). */
    private static String first(JsonObject b, String... keys) {
        for (String k : keys) {
            String v = str(b, k);
            if (v != null && !v.isEmpty() && !v.equals("null")) return v;
        }
        return null;
    }

    private static Long firstLong(JsonObject b, String... keys) {
        return number(first(b, keys), keys[0]);
    }

    private static Long number(String v, String name) {
        try {
            return v == null ? null : Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            throw err("BAD_REQUEST", name + " is not a number: " + v);
        }
    }

    private static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            String k = (String) keyValues[i];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else if (v != null) o.addProperty(k, v.toString());
        }
        return o;
    }

    private static String sessionId(Req r) {
        for (Map.Entry<String, List<String>> h : r.ex.getRequestHeaders().entrySet()) {
            if (h.getKey().toLowerCase(Locale.ROOT).endsWith("-session-id") && !h.getValue().isEmpty()) {
                return h.getValue().get(0);
            }
        }
        return null;
    }

    /** The signed-in user; a missing, unknown, ended or expired session is NOT_AUTHORIZED (401, code 10). */
    private JsonObject user(Req r) {
        String id = sessionId(r);
        BackendState.Session s = id == null ? null : state.sessions.get(id);
        if (s == null || s.revoked || s.expires < now()) {
            throw err("NOT_AUTHORIZED", id == null ? "no session" : s == null ? "unknown session"
                    : s.revoked ? "session ended" : "session expired");
        }
        return state.userById(s.userId);
    }

    private JsonObject userIfSignedIn(Req r) {
        return sessionId(r) == null ? null : user(r);
    }

    private static long uid(JsonObject user) {
        return lng(user, "short_user_id", 0);
    }

    // ---- /mobile/v3: accounts ----

    private Reply mobile(Req r, String name) {
        switch (name) {
            case "login_step1": return loginStep1(r);
            case "login_step2": return loginStep2(r);
            case "refresh_session": return refreshSession(r);
            case "register": return register(r, false);
            case "preregister": return register(r, true);
            case "get_config": return ok(config(r, state.sdkConfig, true));
            case "get_mobile_ui_config": return ok(config(r, state.mobileUiConfig, false));
            default: break;
        }
        JsonObject u = user(r);
        switch (name) {
            case "deauthorize_device": return deauthorize(r, u);
            case "get_profile": return ok(profile(u));
            case "update_profile": return updateProfile(r, u);
            case "get_vehicles_v2": return ok(vehicles(u, r.q("short_vehicle_id"), r.q("tag_mac_address")));
            case "add_vehicle_v2": return addVehicle(r, u);
            case "update_vehicle_v2": return updateVehicle(r, u);
            case "set_vehicle_tag_v2": return setVehicleTag(r, u);
            case "set_vehicle_cellular_tag": return setCellularTag(r, u);
            case "get_vehicles": return ok(tagKeys(u));
            case "get_tag_properties": return ok(tagProperties(u));
            case "get_tag_locations": return ok(tagLocations(u));
            case "get_tags_link_state": return ok(linkStates(r, u));
            case "get_tag_company_id": return ok(companyId(knownTag(r.q("tag_mac_address"))));
            case "authorize_tag": return authorizeTag(r, u);
            case "register_tag_connection": return tagConnection(r, u);
            case "update_device_settings": return saved(r, u, "device_settings");
            case "email_support": return supportEmail(r, u);
            case "impact_alert": return saved(r, u, "impact_alerts");
            case "stolen_vehicle_alert": return saved(r, u, "stolen_vehicle_alerts");
            case "post_tag_location":
            case "post_driver_location": return saved(r, u, "locations");
            case "notify_data_upload": return dataUploadNotice(r, u);
            case "get_drive_recording_schedule": return ok(schedule(u));
            case "get_aws_tokens": return ok(awsTokens(u));
            default: throw err("NOT_FOUND", "no endpoint /mobile/v3/" + name);
        }
    }

    private Reply loginStep1(Req r) {
        JsonObject u = account(r.json());
        state.issuePin(u);
        String email = orEmpty(str(u, "email"));
        return ok(obj("sent_to", email.indexOf('@') > 0 ? email.charAt(0) + "***" + email.substring(email.indexOf('@')) : "***"));
    }

    private Reply loginStep2(Req r) {
        JsonObject u = account(r.json());
        String code = first(r.json(), "auth_code", "authCode", "otp", "pin");
        if (code == null) throw err("BAD_REQUEST", "auth_code is required");
        usePin(u, code);
        return ok(signedIn(u, state.openSession(u, r.header("X-Cmt-Deviceid")), false));
    }

    private JsonObject account(JsonObject b) {
        String id = first(b, "email", "account_id", "accountId", "za_id", "zaId", "mobile");
        if (id == null) throw err("BAD_REQUEST", "email, account_id or mobile is required");
        JsonObject u = state.userByIdentifier(id);
        if (u == null) throw err("ACCOUNT_NOT_FOUND", "no account for " + id);
        return u;
    }

    /** A PIN works once; a wrong one leaves the live PIN in place. */
    private void usePin(JsonObject u, String code) {
        BackendState.Pin pin = state.pins.get(uid(u));
        if (pin == null || !pin.code.equals(code.trim())) throw err("WRONG_AUTH_CODE", "wrong PIN");
        state.pins.remove(uid(u));
        if (pin.expires < now()) throw err("AUTH_CODE_EXPIRED", "the PIN has expired; ask for a new one");
    }

    private JsonObject signedIn(JsonObject u, BackendState.Session s, boolean fullProfile) {
        return obj("user_id", publicId(u), "session_id", s.id, "profile", fullProfile ? profile(u) : coreProfile(u));
    }

    /**
     * auth_code is the session id to replace (expired ones too), or a live PIN of the account whose
     * session header comes along.
     */
    private Reply refreshSession(Req r) {
        String code = first(r.json(), "auth_code", "authCode");
        if (code == null) throw err("BAD_REQUEST", "auth_code is required");
        BackendState.Session old = state.sessions.get(code);
        if (old == null) {
            String header = sessionId(r);
            old = header == null ? null : state.sessions.get(header);
            if (old == null) throw err("WRONG_AUTH_CODE", "auth_code is neither a session nor a PIN of this session's account");
            usePin(state.userById(old.userId), code);
        }
        if (old.revoked) throw err("NOT_AUTHORIZED", "session ended");
        old.revoked = true;
        return ok(obj("session_id", state.openSession(state.userById(old.userId), old.deviceId).id));
    }

    private Reply register(Req r, boolean preregister) {
        JsonObject b = r.json();
        String email = first(b, "email", "username");
        String token = first(b, "reg_token", "regToken");
        if (email == null || token == null) throw err("BAD_REQUEST", "email and reg_token are required");
        if (state.userByIdentifier(email) != null) throw err("ALREADY_REGISTERED", email + " already has an account");
        JsonObject t = find(state.regTokens, "token", token.trim().toLowerCase(Locale.ROOT));
        if (t == null) throw err("INVALID_REG_TOKEN", "unknown registration token");
        long id = 1000;
        for (JsonObject u : state.users) id = Math.max(id, uid(u));
        id++;
        JsonObject u = obj("short_user_id", id, "account_id", "acct-" + id, "email", email,
                "username", first(b, "username", "email"), "first_name", first(b, "first_name", "firstName"),
                "last_name", first(b, "last_name", "lastName"), "mobile", first(b, "mobile"),
                "registration_datetime", now(), "tag_user", true, "enrollment_status", str(t, "enrollment_status"),
                "reg_token", str(t, "token"));
        if (preregister) {
            state.record("preregistrations", obj("email", email, "reg_token", str(t, "token")));
            return ok(obj("profile", profile(u)));
        }
        state.users.add(u);
        return ok(signedIn(u, state.openSession(u, r.header("X-Cmt-Deviceid")), true));
    }

    private Reply deauthorize(Req r, JsonObject u) {
        String device = first(r.json(), "device_id", "deviceId");
        if (device == null) device = r.header("X-Cmt-Deviceid");
        int ended = 0;
        for (BackendState.Session s : state.sessions.values()) {
            if (s.userId == uid(u) && !s.revoked && (s.id.equals(sessionId(r)) || (device != null && device.equals(s.deviceId)))) {
                s.revoked = true;
                ended++;
            }
        }
        return ok(obj("ended_sessions", ended));
    }

    private Reply updateProfile(Req r, JsonObject u) {
        JsonObject b = r.json();
        String email = first(b, "email");
        if (email != null && state.userByIdentifier(email) != null && state.userByIdentifier(email) != u) {
            throw err("ALREADY_REGISTERED", email + " already has an account");
        }
        String[][] fields = {{"email", "email"}, {"first_name", "firstName"}, {"last_name", "lastName"},
                {"mobile", "mobile"}, {"username", "username"}};
        for (String[] f : fields) {
            String v = first(b, f[0], f[1]);
            if (v != null) u.addProperty(f[0], v);
        }
        return ok(profile(u));
    }

    private static String publicId(JsonObject u) {
        return str(u, "user_id") != null ? str(u, "user_id") : "user-" + uid(u);
    }

    /** The profile as sign-in returns it (the fields of the SDK core's user profile). */
    private static JsonObject coreProfile(JsonObject u) {
        long registered = lng(u, "registration_datetime", now());
        return obj("short_user_id", uid(u), "mobile", orEmpty(str(u, "mobile")), "email", str(u, "email"),
                "account_id", str(u, "account_id"), "registration_datetime", iso(registered),
                "registration_date", iso(registered).substring(0, 10), "first_name", orEmpty(str(u, "first_name")),
                "last_name", orEmpty(str(u, "last_name")), "tag_user", bool(u, "tag_user"),
                "handle_suffix", orEmpty(str(u, "handle_suffix")), "customer_mode", orEmpty(str(u, "customer_mode")));
    }

    /** get_profile: the core profile plus what the app's profile reads (enrolment, trial dates). */
    private static JsonObject profile(JsonObject u) {
        JsonObject o = coreProfile(u);
        o.addProperty("user_id", publicId(u));
        o.addProperty("username", str(u, "username") != null ? str(u, "username") : str(u, "email"));
        o.addProperty("reg_token", str(u, "reg_token"));
        o.addProperty("enrollment_status", str(u, "enrollment_status"));
        for (String k : new String[]{"expiration_date", "start_recording_date"}) {
            if (u.has(k)) o.addProperty(k, iso(lng(u, k, 0)));
        }
        return o;
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    private JsonObject config(Req r, JsonObject source, boolean asStrings) {
        String host = r.header("Host") != null ? r.header("Host") : "127.0.0.1:" + port();
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : source.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonPrimitive() && (asStrings || v.getAsJsonPrimitive().isString())) {
                o.addProperty(e.getKey(), v.getAsString().replace("{base}", "http://" + host));
            } else {
                o.add(e.getKey(), v);
            }
        }
        if (asStrings) o.addProperty("config_version", str(state.settings, "config_version"));
        return o;
    }

    // ---- /mobile/v3: vehicles and tags ----

    private JsonObject vehicles(JsonObject u, String shortVehicleId, String tagMac) {
        JsonArray list = new JsonArray();
        for (JsonObject v : state.vehiclesOf(u)) {
            if (shortVehicleId != null && !shortVehicleId.equals("" + lng(v, "short_vehicle_id", 0))) continue;
            if (tagMac != null && !mac(tagMac).equals(str(v, "tag_mac_address"))) continue;
            list.add(vehicle(v));
        }
        return obj("vehicles", list);
    }

    private JsonObject vehicle(JsonObject v) {
        long id = lng(v, "short_vehicle_id", 0);
        JsonObject o = obj("short_vehicle_id", id, "vehicle_id", str(v, "vehicle_id") != null ? str(v, "vehicle_id") : "veh-" + id);
        for (String k : new String[]{"registration", "vin", "make", "model", "nickname", "policy_number", "group_id"}) {
            o.addProperty(k, orEmpty(str(v, k)));
        }
        o.addProperty("power_ratio", v.has("power_ratio") ? dbl(v, "power_ratio") : 1.0);
        o.addProperty("vehicle_type", str(v, "vehicle_type") != null ? str(v, "vehicle_type") : "CAR");
        o.addProperty("allow_all_drivers", bool(v, "allow_all_drivers"));
        o.addProperty("primary_driver_short_user_id", lng(v, "primary_driver_short_user_id", 0));
        o.addProperty("icon_id", lng(v, "icon_id", 0));
        o.addProperty("records_own_trips", !v.has("records_own_trips") || bool(v, "records_own_trips"));
        for (String k : new String[]{"effective_date", "expiration_date", "start_recording_date"}) {
            if (v.has(k)) o.addProperty(k, iso(lng(v, k, 0)));
        }
        JsonObject tag = state.tag(str(v, "tag_mac_address"));
        o.addProperty("tag_mac_address", str(v, "tag_mac_address"));
        o.addProperty("tag_is_active", tag != null);
        o.addProperty("tag_product_type", tag == null ? "UNKNOWN" : str(tag, "product_type"));
        if (tag != null) {
            o.addProperty("tag_link_date", iso(lng(v, "tag_link_date", 0)));
            o.addProperty("provisioning_state", provisioning(v, tag));
        }
        return o;
    }

    /** A linked camera reports its provisioning result provisioning_seconds after linking. */
    private String provisioning(JsonObject v, JsonObject tag) {
        String result = str(tag, "provisioning") != null ? str(tag, "provisioning") : "SUCCESS";
        return now() < provisionedAt(v) ? "INCOMPLETE" : result;
    }

    private long provisionedAt(JsonObject v) {
        return lng(v, "tag_link_date", 0) + 1000 * state.setting("provisioning_seconds");
    }

    private JsonObject ownVehicle(JsonObject u, Long shortVehicleId) {
        if (shortVehicleId == null) throw err("BAD_REQUEST", "short_vehicle_id is required");
        JsonObject v = find(state.vehicles, "short_vehicle_id", shortVehicleId);
        if (v == null || lng(v, "primary_driver_short_user_id", -1) != uid(u)) {
            throw err("NOT_FOUND", "no vehicle " + shortVehicleId + " on this account");
        }
        return v;
    }

    private static void copyVehicleFields(JsonObject b, JsonObject v) {
        String[][] fields = {{"nickname", "nickname"}, {"make", "make"}, {"model", "model"},
                {"registration", "registration"}, {"vin", "vin"}, {"power_ratio", "powerRatio"},
                {"vehicle_type", "vehicleType"}, {"allow_all_drivers", "allowAllDrivers"}, {"icon_id", "iconId"},
                {"policy_number", "policyNumber"}, {"group_id", "groupId"}};
        for (String[] f : fields) {
            JsonElement e = b.has(f[0]) ? b.get(f[0]) : b.get(f[1]);
            if (e != null && !e.isJsonNull()) v.add(f[0], e);
        }
    }

    private Reply addVehicle(Req r, JsonObject u) {
        long id = 5000;
        for (JsonObject v : state.vehicles) id = Math.max(id, lng(v, "short_vehicle_id", 0));
        JsonObject v = obj("short_vehicle_id", id + 1, "primary_driver_short_user_id", uid(u));
        copyVehicleFields(r.json(), v);
        state.vehicles.add(v);
        return ok(vehicles(u, null, null));
    }

    private Reply updateVehicle(Req r, JsonObject u) {
        copyVehicleFields(r.json(), ownVehicle(u, firstLong(r.json(), "short_vehicle_id", "shortVehicleId")));
        return ok(vehicles(u, null, null));
    }

    private JsonObject knownTag(String tagMac) {
        if (tagMac == null) throw err("BAD_REQUEST", "tag_mac_address is required");
        JsonObject tag = state.tag(tagMac);
        if (tag == null) throw err("UNKNOWN_TAG", "no tag " + tagMac);
        return tag;
    }

    /** Links the tag to the vehicle unless another vehicle has it. */
    private void link(JsonObject v, JsonObject tag) {
        JsonObject holder = state.vehicleOfTag(str(tag, "tag_mac_address"));
        if (holder != null && holder != v) throw err("TAG_ALREADY_IN_USE", "the tag is linked to another vehicle");
        if (holder == null) {
            v.addProperty("tag_mac_address", str(tag, "tag_mac_address"));
            v.addProperty("tag_link_date", now());
        }
    }

    private Reply setVehicleTag(Req r, JsonObject u) {
        JsonObject b = r.json();
        JsonObject v = ownVehicle(u, firstLong(b, "short_vehicle_id", "shortVehicleId"));
        String tagMac = first(b, "tag_mac_address", "tagMacAddress");
        if (tagMac == null) {
            v.remove("tag_mac_address");
            v.remove("tag_link_date");
        } else {
            link(v, knownTag(tagMac));
        }
        return ok(vehicles(u, null, null));
    }

    private Reply setCellularTag(Req r, JsonObject u) {
        JsonObject b = r.json();
        String tagMac = first(b, "tag_mac_address");
        String code = first(b, "activation_code");
        Long vehicleId = firstLong(b, "short_vehicle_id");
        if (tagMac == null || code == null || vehicleId == null) {
            throw err("BAD_REQUEST", "tag_mac_address, activation_code and short_vehicle_id are required");
        }
        JsonObject v = find(state.vehicles, "short_vehicle_id", vehicleId);
        if (v == null || lng(v, "primary_driver_short_user_id", -1) != uid(u)) {
            throw err("VEHICLEID_NOT_IN_ALLOWLIST", "vehicle " + vehicleId + " is not on this account");
        }
        JsonObject tag = knownTag(tagMac);
        if (!code.trim().equalsIgnoreCase(str(tag, "activation_code"))) {
            throw err("INCORRECT_ACTIVATION_CODE", "wrong activation code for " + tagMac);
        }
        link(v, tag);
        return ok(obj("short_vehicle_id", vehicleId, "tag_mac_address", str(tag, "tag_mac_address")));
    }

    private List<JsonObject> linkedVehicles(JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : state.vehiclesOf(u)) {
            if (state.tag(str(v, "tag_mac_address")) != null) out.add(v);
        }
        return out;
    }

    /** The tag must be linked to one of the user's vehicles. */
    private JsonObject ownTag(JsonObject u, String tagMac) {
        JsonObject tag = knownTag(tagMac);
        JsonObject v = state.vehicleOfTag(tagMac);
        if (v == null || lng(v, "primary_driver_short_user_id", -1) != uid(u)) {
            throw err("UNKNOWN_TAG", "the tag " + tagMac + " is not linked to a vehicle of this account");
        }
        return tag;
    }

    /** get_vehicles: the BLE session keys of each linked tag, derived from the tag's secret and the user. */
    private JsonObject tagKeys(JsonObject u) {
        JsonArray list = new JsonArray();
        for (JsonObject v : linkedVehicles(u)) {
            JsonObject tag = state.tag(str(v, "tag_mac_address"));
            JsonObject o = obj("short_vehicle_id", lng(v, "short_vehicle_id", 0), "tag_mac_address", str(tag, "tag_mac_address"),
                    "battery_level", lng(tag, "battery_level", 0));
            addSessionKeys(o, tag, uid(u));
            list.add(o);
        }
        return obj("vehicles", list);
    }

    private static void addSessionKeys(JsonObject o, JsonObject tag, long shortUserId) {
        for (String which : new String[]{"primary", "secondary"}) {
            String key = BackendState.sessionKey(tag, shortUserId, which);
            o.addProperty(which + "_session_key", key);
            o.addProperty(which + "_session_key_hash", BackendState.sha256(key));
        }
    }

    private JsonObject tagProperties(JsonObject u) {
        JsonArray list = new JsonArray();
        for (JsonObject v : linkedVehicles(u)) {
            JsonObject tag = state.tag(str(v, "tag_mac_address"));
            String provisioning = provisioning(v, tag);
            JsonObject o = obj("tag_mac_address", str(tag, "tag_mac_address"), "short_vehicle_id", lng(v, "short_vehicle_id", 0),
                    "tag_product_type", str(tag, "product_type"), "provisioning_state", provisioning,
                    "firmware_version", str(tag, "firmware_version"), "battery_level", lng(tag, "battery_level", 0));
            if (provisioning.equals("SUCCESS")) {
                long last = Math.max(provisionedAt(v), lng(tag, "last_request", 0));
                o.addProperty("cellular_tag_last_request_date", iso(last));
            }
            list.add(o);
        }
        return obj("tags", list);
    }

    private JsonObject tagLocations(JsonObject u) {
        JsonArray list = new JsonArray();
        for (JsonObject v : linkedVehicles(u)) {
            JsonObject last = null;
            for (JsonObject l : state.records("locations")) {
                if (str(v, "tag_mac_address").equals(mac(first(l.getAsJsonObject("body"), "tag_mac_address", "tagMacAddress")))) last = l;
            }
            if (last == null) continue;
            JsonObject o = last.getAsJsonObject("body").deepCopy();
            o.addProperty("short_vehicle_id", lng(v, "short_vehicle_id", 0));
            o.addProperty("received", str(last, "received"));
            list.add(o);
        }
        return obj("locations", list);
    }

    private JsonObject linkStates(Req r, JsonObject u) {
        JsonObject b = r.json();
        JsonElement macs = b.has("tag_mac_addresses") ? b.get("tag_mac_addresses") : b.has("tagMacAddresses") ? b.get("tagMacAddresses") : b.get("tags");
        if (macs == null || !macs.isJsonArray()) throw err("BAD_REQUEST", "tag_mac_addresses is required");
        JsonArray list = new JsonArray();
        for (JsonElement e : macs.getAsJsonArray()) {
            JsonObject v = state.vehicleOfTag(e.getAsString());
            String linkState = state.tag(e.getAsString()) == null ? "UNKNOWN_TAG" : v == null ? "NOT_LINKED"
                    : lng(v, "primary_driver_short_user_id", -1) == uid(u) ? "LINKED_TO_USER" : "LINKED_TO_OTHER_USER";
            list.add(obj("tag_mac_address", mac(e.getAsString()), "link_state", linkState,
                    "short_vehicle_id", linkState.equals("LINKED_TO_USER") ? lng(v, "short_vehicle_id", 0) : null));
        }
        return obj("tags", list);
    }

    private static JsonObject companyId(JsonObject tag) {
        return obj("tag_mac_address", str(tag, "tag_mac_address"), "tag_company_id", lng(tag, "company_id", 0));
    }

    private Reply authorizeTag(Req r, JsonObject u) {
        JsonObject tag = knownTag(first(r.json(), "tag_mac_address", "tagMacAddress"));
        JsonObject v = state.vehicleOfTag(str(tag, "tag_mac_address"));
        if (v != null && lng(v, "primary_driver_short_user_id", -1) != uid(u)) {
            throw err("TAG_ALREADY_IN_USE", "the tag is linked to another account's vehicle");
        }
        if (v == null) throw err("BAD_REQUEST", "the tag is not linked to a vehicle");
        state.record("tag_authorizations", obj("short_user_id", uid(u), "body", r.json()));
        JsonObject o = companyId(tag);
        o.addProperty("short_vehicle_id", lng(v, "short_vehicle_id", 0));
        o.addProperty("authorized", true);
        // the keys the tag holds for this user answer its challenge
        addSessionKeys(o, tag, uid(u));
        return ok(o);
    }

    private Reply tagConnection(Req r, JsonObject u) {
        JsonObject tag = ownTag(u, first(r.json(), "tag_mac_address", "tagMacAddress"));
        state.record("tag_connections", obj("short_user_id", uid(u), "tag_mac_address", str(tag, "tag_mac_address"), "body", r.json()));
        int count = 0;
        for (JsonObject c : state.records("tag_connections")) {
            if (str(tag, "tag_mac_address").equals(str(c, "tag_mac_address"))) count++;
        }
        JsonObject o = companyId(tag);
        o.addProperty("connection_count", count);
        o.add("missing_log_chunks", new JsonArray());
        synchronized (state) {
            if (tag.has("next_connection_answer")) tag.remove("next_connection_answer").getAsJsonObject().entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        }
        return ok(o);
    }

    // ---- /mobile/v3: what the phone reports ----

    private Reply saved(Req r, JsonObject u, String kind) {
        JsonObject entry = obj("id", state.newId(), "short_user_id", uid(u), "device_id", r.header("X-Cmt-Deviceid"), "body", r.json());
        state.record(kind, entry);
        return ok(obj("id", lng(entry, "id", 0), "received", str(entry, "received")));
    }

    private Reply supportEmail(Req r, JsonObject u) {
        JsonObject b = r.json();
        if (first(b, "message") == null) throw err("BAD_REQUEST", "message is required");
        long ticket = state.newId();
        state.record("support_emails", obj("ticket_id", ticket, "short_user_id", uid(u),
                "email", first(b, "email") != null ? first(b, "email") : str(u, "email"), "message", first(b, "message")));
        return ok(obj("ticket_id", ticket));
    }

    private Reply dataUploadNotice(Req r, JsonObject u) {
        state.record("data_upload_notices", obj("short_user_id", uid(u), "device_id", r.header("X-Cmt-Deviceid")));
        int count = 0;
        for (BackendState.Upload up : state.uploads) {
            if (up.userId != null && up.userId == uid(u)) count++;
        }
        return ok(obj("uploads_received", count));
    }

    private JsonObject schedule(JsonObject u) {
        List<JsonObject> periods = new ArrayList<>();
        if (u.has("standby_time")) {
            for (JsonElement e : u.getAsJsonArray("standby_time")) {
                if (lng(e.getAsJsonObject(), "end", 0) > now()) periods.add(e.getAsJsonObject());
            }
        }
        periods.sort(Comparator.comparingLong(p -> lng(p, "start", 0)));
        JsonArray list = new JsonArray();
        for (JsonObject p : periods) list.add(obj("start", iso(lng(p, "start", 0)), "end", iso(lng(p, "end", 0))));
        return obj("standby_time", list);
    }

    private JsonObject awsTokens(JsonObject u) {
        JsonObject o = obj("access_key_id", "ASIA" + state.token(8).toUpperCase(Locale.ROOT),
                "secret_access_key", state.token(20), "session_token", state.token(32),
                "expiration", iso(now() + 3_600_000));
        state.record("aws_tokens", obj("short_user_id", uid(u), "access_key_id", str(o, "access_key_id")));
        return o;
    }

    // ---- /api/v1 ----

    private Reply api(Req r, String[] seg) {
        JsonObject u = user(r);
        String id = seg.length > 1 ? seg[1] : null;
        if (seg.length > 2) throw err("NOT_FOUND", "no endpoint " + r.path);
        switch (seg[0]) {
            case "gemini_incidents": return id == null ? incidents(r, u) : incident(r, u, id);
            case "gemini_downloads":
                if (id != null) return ok(videoRequest(ownRequest(u, id)));
                return r.method.equals("POST") ? requestVideo(r, u) : videoRequests(r, u);
            case "gemini_thumbnails": return thumbnails(r, u);
            case "gemini_wifi": {
                JsonObject tag = ownTag(u, r.q("tag_mac_address"));
                if (str(tag, "ssid") == null) throw err("NOT_FOUND", "the tag has no camera Wi-Fi");
                return ok(obj("ssid", str(tag, "ssid"), "passphrase", str(tag, "passphrase")));
            }
            case "drives": return id == null ? drives(r, u) : drive(u, id);
            case "vehicle_settings": return r.method.equals("POST") ? postSettings(r, u) : settings(r, u);
            default: throw err("NOT_FOUND", "no endpoint " + r.path);
        }
    }

    /**
     * One page of a list. Links (next, previous, _links) are paths without a leading "/": the client
     * appends them to its endpoint setting, which ends with "/" (a request path starting "//" is refused).
     */
    private JsonObject page(Req r, String path, List<JsonObject> items) {
        int size = (int) Math.max(1, r.q("page_size") != null ? number(r.q("page_size"), "page_size") : state.setting("page_size"));
        int page = (int) Math.max(1, r.q("page") != null ? number(r.q("page"), "page") : 1);
        int from = Math.min(items.size(), (page - 1) * size);
        int to = Math.min(items.size(), from + size);
        JsonArray results = new JsonArray();
        for (JsonObject o : items.subList(from, to)) results.add(o);
        return obj("count", items.size(), "next", to < items.size() ? pageLink(r, path, page + 1) : null,
                "previous", page > 1 ? pageLink(r, path, page - 1) : null, "results", results);
    }

    private static String pageLink(Req r, String path, int page) {
        StringBuilder b = new StringBuilder(path).append("/?");
        for (Map.Entry<String, String> e : r.query.entrySet()) {
            if (!e.getKey().equals("page") && !e.getValue().isEmpty()) {
                b.append(URLEncoder.encode(e.getKey(), UTF_8)).append('=').append(URLEncoder.encode(e.getValue(), UTF_8)).append('&');
            }
        }
        return b.append("page=").append(page).toString();
    }

    private List<String> tagsOf(JsonObject u, String tagMac) {
        List<String> macs = new ArrayList<>();
        if (tagMac != null) {
            macs.add(str(ownTag(u, tagMac), "tag_mac_address"));
        } else {
            for (JsonObject v : linkedVehicles(u)) macs.add(str(v, "tag_mac_address"));
        }
        return macs;
    }

    private Reply incidents(Req r, JsonObject u) {
        List<String> macs = tagsOf(u, r.q("tag_mac_address"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject i : state.incidents) {
            if (macs.contains(str(i, "tag_mac_address")) && !i.has("deleted_at")) found.add(i);
        }
        found.sort(Comparator.comparingLong((JsonObject i) -> lng(i, "trigger_date", 0)).reversed());
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject i : found) items.add(incident(i, false));
        return ok(page(r, "api/v1/gemini_incidents", items));
    }

    private JsonObject ownIncident(JsonObject u, String id) {
        JsonObject i = find(state.incidents, "id", id);
        JsonObject v = i == null ? null : state.vehicleOfTag(str(i, "tag_mac_address"));
        if (i == null || i.has("deleted_at") || v == null || lng(v, "primary_driver_short_user_id", -1) != uid(u)) {
            throw err("NOT_FOUND", "no incident " + id);
        }
        return i;
    }

    /** GET gives the incident; PATCH deletes it (deleted_source) or asks for its mp4 conversions. */
    private Reply incident(Req r, JsonObject u, String id) {
        JsonObject i = ownIncident(u, id);
        boolean mp4 = "mp4_videos".equals(r.q("attribute_sets"));
        if (!r.method.equals("PATCH")) return ok(incident(i, mp4));
        JsonObject b = r.json();
        if (first(b, "deleted_source") != null) {
            i.addProperty("deleted_at", now());
            i.addProperty("deleted_source", first(b, "deleted_source"));
            i.addProperty("deleted_reason", first(b, "deleted_reason"));
            return ok(incident(i, mp4));
        }
        boolean asked = false;
        for (String cam : CAMERAS) {
            if (bool(b, "mp4_" + cam + "_video_requested")) {
                asked = true;
                if (!i.has("mp4_" + cam + "_requested_at")) i.addProperty("mp4_" + cam + "_requested_at", now());
            }
        }
        if (!asked) throw err("BAD_REQUEST", "nothing to change: send deleted_source or mp4_*_video_requested");
        return ok(incident(i, true));
    }

    private static boolean ready(JsonObject i) {
        return lng(i, "ready_at", 0) <= now();
    }

    /** Requested clips are in_progress until ready_at, then completed if a recording covered them. */
    private static String status(JsonObject i) {
        if (!i.has("ready_at")) return str(i, "status") != null ? str(i, "status") : "completed";
        if (!ready(i)) return "in_progress";
        return str(i, "road_media") != null || str(i, "cabin_media") != null ? "completed" : "no_data_available";
    }

    private String conversion(JsonObject i, String cam) {
        if (!i.has("mp4_" + cam + "_requested_at")) return "none";
        if (!ready(i) || state.media(str(i, cam + "_media")) == null) return "failed";
        return now() < lng(i, "mp4_" + cam + "_requested_at", 0) + 1000 * state.setting("conversion_seconds") ? "requested" : "ready";
    }

    private JsonObject incident(JsonObject i, boolean mp4) {
        String id = str(i, "id");
        String status = status(i);
        JsonObject v = state.vehicleOfTag(str(i, "tag_mac_address"));
        long trigger = lng(i, "trigger_date", 0);
        JsonObject o = obj("id", id, "tag_mac_address", str(i, "tag_mac_address"), "source", str(i, "source"),
                "trigger", str(i, "trigger"), "date", iso(lng(i, "created_at", trigger)), "trigger_date", trigger,
                "media_start_datetime", lng(i, "media_start", trigger), "media_end_datetime", lng(i, "media_end", trigger),
                "user_id", v == null ? null : lng(v, "primary_driver_short_user_id", 0), "device_id", str(i, "tag_mac_address"),
                "city", str(i, "city"), "state", str(i, "state"), "country", str(i, "country"),
                "address", obj("city", str(i, "city"), "state", str(i, "state"), "country", str(i, "country")),
                "incident_status", status, "action_required", false,
                "events", i.has("events") ? i.get("events") : new JsonArray(),
                // The app reads these two by its own field names: the time it lists and filters by,
                // and the drive the incident belongs to.
                "incidentTs", trigger, "driveId", driveAt(str(i, "tag_mac_address"), trigger));
        if (i.has("lat")) {
            o.add("location", obj("lat", dbl(i, "lat"), "lon", dbl(i, "lon"), "sp", dbl(i, "speed"), "ts", trigger / 1000));
        }
        long requested = lng(i, "created_at", 0);
        o.addProperty("progress_pct", status.equals("in_progress")
                ? 100 * (now() - requested) / Math.max(1, lng(i, "ready_at", 0) - requested) : status.equals("completed") ? 100 : 0);
        JsonObject links = obj("self", "api/v1/gemini_incidents/" + id + "/");
        for (String cam : CAMERAS) {
            if (ready(i) && state.media(str(i, cam + "_media")) != null) {
                links.addProperty(cam + "_video", "media/incidents/" + id + "/" + cam + ".m3u8");
            }
            if (ready(i) && state.media(str(i, cam + "_thumbnail")) != null) {
                links.addProperty(cam + "_video_thumbnail", "media/files/" + str(i, cam + "_thumbnail"));
            }
            if (mp4) {
                String conversion = conversion(i, cam);
                o.addProperty("mp4_" + cam + "_video_requested", i.has("mp4_" + cam + "_requested_at"));
                o.addProperty("mp4_" + cam + "_video_request_status", conversion);
                // A whole URL: the app downloads the converted file from this link as it is.
                if (conversion.equals("ready")) links.addProperty("mp4_" + cam + "_video", url() + "media/incidents/" + id + "/" + cam + ".mp4");
            }
        }
        o.add("_links", links);
        return o;
    }

    private Reply requestVideo(Req r, JsonObject u) {
        JsonObject b = r.json();
        String tagMac = str(ownTag(u, first(b, "tag_mac_address")), "tag_mac_address");
        String account = first(b, "account_id");
        if (account != null && !account.equals(str(u, "account_id"))) throw err("BAD_REQUEST", "account_id is not the signed-in account");
        Long start = BackendState.parseTime(first(b, "start_datetime"), now());
        Long end = BackendState.parseTime(first(b, "end_datetime"), now());
        if (start == null || end == null) throw err("BAD_REQUEST", "start_datetime and end_datetime are required dates");
        if (end <= start || end - start > 1000 * state.setting("video_request_max_seconds")) {
            throw err("BAD_REQUEST", "the clip must end after it starts and last at most " + state.setting("video_request_max_seconds") + " s");
        }
        if (start < now() - 86_400_000L * state.setting("video_request_max_age_days") || end > now()) {
            throw err("BAD_REQUEST", "the clip must lie in the last " + state.setting("video_request_max_age_days") + " days");
        }
        String source = first(b, "source") != null ? first(b, "source").toUpperCase(Locale.ROOT) : "APP";
        long now = now();
        JsonObject i = obj("id", java.util.UUID.randomUUID().toString(), "tag_mac_address", tagMac, "source", source,
                "trigger", source, "created_at", now, "trigger_date", start, "media_start", start, "media_end", end,
                "ready_at", now + 1000 * state.setting("processing_seconds"), "events", new JsonArray());
        for (String cam : CAMERAS) {
            for (JsonObject rec : state.recordings) {
                if (tagMac.equals(mac(str(rec, "tag_mac_address"))) && cam.equals(str(rec, "camera"))
                        && lng(rec, "start", 0) < end && lng(rec, "end", 0) > start) {
                    i.addProperty(cam + "_media", str(rec, "media"));
                    i.addProperty(cam + "_thumbnail", str(rec, "thumbnail"));
                }
            }
        }
        double[] at = locationAt(tagMac, start);
        if (at != null) {
            i.addProperty("lat", at[0]);
            i.addProperty("lon", at[1]);
        }
        state.incidents.add(i);
        JsonObject request = obj("id", "vr-" + state.newId(), "incident_uuid", str(i, "id"), "tag_mac_address", tagMac,
                "source", source, "start_datetime", start, "end_datetime", end, "account_id", str(u, "account_id"),
                "short_user_id", uid(u), "created_datetime", now);
        state.videoRequests.add(request);
        return json(201, videoRequest(request));
    }

    private JsonObject ownRequest(JsonObject u, String id) {
        JsonObject vr = find(state.videoRequests, "id", id);
        if (vr == null || lng(vr, "short_user_id", -1) != uid(u)) throw err("NOT_FOUND", "no video request " + id);
        return vr;
    }

    private JsonObject videoRequest(JsonObject vr) {
        JsonObject i = find(state.incidents, "id", str(vr, "incident_uuid"));
        String status = i == null || i.has("deleted_at") || status(i).equals("no_data_available") ? "discarded"
                : status(i).equals("completed") ? "downloaded" : "pending";
        long done = i == null ? now() : lng(i, "deleted_at", lng(i, "ready_at", now()));
        return obj("id", str(vr, "id"), "incident_uuid", str(vr, "incident_uuid"), "tag_mac_address", str(vr, "tag_mac_address"),
                "source", str(vr, "source"), "trigger", str(vr, "source"), "status", status,
                "start_datetime", iso(lng(vr, "start_datetime", 0)), "end_datetime", iso(lng(vr, "end_datetime", 0)),
                "account_id", str(vr, "account_id"), "short_user_id", "" + lng(vr, "short_user_id", 0),
                "created_datetime", iso(lng(vr, "created_datetime", 0)),
                "downloaded_datetime", status.equals("downloaded") ? iso(done) : null,
                "discarded_datetime", status.equals("discarded") ? iso(done) : null,
                "_links", obj("self", "api/v1/gemini_downloads/" + str(vr, "id") + "/",
                        "incident", "api/v1/gemini_incidents/" + str(vr, "incident_uuid") + "/"));
    }

    private Reply videoRequests(Req r, JsonObject u) {
        String tagMac = r.q("tag_mac_address") == null ? null : mac(r.q("tag_mac_address"));
        String account = r.q("account_id");
        if (account != null && !account.equals(str(u, "account_id"))) throw err("BAD_REQUEST", "account_id is not the signed-in account");
        Long lower = BackendState.parseTime(r.q("start_datetime_lb"), now());
        Long upper = BackendState.parseTime(r.q("start_datetime_ub"), now());
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject vr : state.videoRequests) {
            long start = lng(vr, "start_datetime", 0);
            if (lng(vr, "short_user_id", -1) == uid(u) && (tagMac == null || tagMac.equals(str(vr, "tag_mac_address")))
                    && (lower == null || start >= lower) && (upper == null || start <= upper)) {
                found.add(vr);
            }
        }
        found.sort(Comparator.comparingLong((JsonObject vr) -> lng(vr, "created_datetime", 0)).reversed());
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject vr : found) items.add(videoRequest(vr));
        return ok(page(r, "api/v1/gemini_downloads", items));
    }

    /** The id of the drive of this tag under way at time t, or null outside its drives. */
    private String driveAt(String tagMac, long t) {
        for (JsonObject d : state.drives) {
            JsonArray wps = d.getAsJsonArray("waypoints");
            if (tagMac == null || !tagMac.equals(mac(str(d, "tag_mac_address"))) || wps == null || wps.isEmpty()) continue;
            if (t >= lng(wps.get(0).getAsJsonObject(), "ts", 0) && t <= lng(wps.get(wps.size() - 1).getAsJsonObject(), "ts", 0)) {
                return str(d, "id");
            }
        }
        return null;
    }

    /** Where a drive of this tag was at time t (its nearest waypoint), or null outside its drives. */
    private double[] locationAt(String tagMac, long t) {
        for (JsonObject d : state.drives) {
            JsonArray wps = d.getAsJsonArray("waypoints");
            if (!tagMac.equals(mac(str(d, "tag_mac_address"))) || wps == null || wps.isEmpty()) continue;
            long first = lng(wps.get(0).getAsJsonObject(), "ts", 0);
            long last = lng(wps.get(wps.size() - 1).getAsJsonObject(), "ts", 0);
            if (t < first || t > last) continue;
            JsonObject best = null;
            for (JsonElement e : wps) {
                JsonObject w = e.getAsJsonObject();
                if (best == null || Math.abs(lng(w, "ts", 0) - t) < Math.abs(lng(best, "ts", 0) - t)) best = w;
            }
            return new double[]{dbl(best, "lat"), dbl(best, "lon")};
        }
        return null;
    }

    /** One still every thumbnail_every_seconds of each recording of the tag inside the asked window. */
    private Reply thumbnails(Req r, JsonObject u) {
        String tagMac = str(ownTag(u, r.q("tag_mac_address")), "tag_mac_address");
        Long start = BackendState.parseTime(r.q("start_datetime"), now());
        Long end = BackendState.parseTime(r.q("end_datetime"), now());
        if (start == null || end == null) throw err("BAD_REQUEST", "start_datetime and end_datetime are required");
        String selection = r.q("camera_selection");
        String only = selection == null ? null : selection.equals("exterior_facing") ? "road" : "cabin";
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject rec : state.recordings) {
            String cam = str(rec, "camera");
            if (!tagMac.equals(mac(str(rec, "tag_mac_address"))) || (only != null && !only.equals(cam))) continue;
            long step = 1000 * Math.max(1, lng(rec, "thumbnail_every_seconds", 60));
            long recStart = lng(rec, "start", 0);
            long from = Math.max(start, recStart);
            for (long t = recStart + (from - recStart + step - 1) / step * step; t <= Math.min(end, lng(rec, "end", 0)); t += step) {
                double[] at = locationAt(tagMac, t);
                items.add(obj("timestamp", iso(t), "camera", cam,
                        "location", at == null ? null : obj("lat", at[0], "lon", at[1]),
                        "_links", obj("image", "media/files/" + str(rec, "thumbnail"))));
            }
        }
        items.sort(Comparator.comparingLong((JsonObject o) -> BackendState.parseTime(str(o, "timestamp"), 0)));
        return ok(page(r, "api/v1/gemini_thumbnails", items));
    }

    private Reply drives(Req r, JsonObject u) {
        String asked = r.q("user_id");
        if (asked != null && !asked.equals("" + uid(u)) && !asked.equals(publicId(u))) {
            throw err("BAD_REQUEST", "user_id is not the signed-in user");
        }
        List<String> attributes = r.q("attributes") == null ? null : List.of(r.q("attributes").split(","));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject d : state.drives) {
            if (lng(d, "short_user_id", -1) == uid(u) && d.has("waypoints") && !d.getAsJsonArray("waypoints").isEmpty()) found.add(d);
        }
        found.sort(Comparator.comparingLong((JsonObject d) -> lng(waypoint(d, 0), "ts", 0)).reversed());
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject d : found) {
            JsonArray wps = d.getAsJsonArray("waypoints");
            double km = 0;
            for (int k = 1; k < wps.size(); k++) km += distanceKm(waypoint(d, k - 1), waypoint(d, k));
            JsonObject o = obj("id", str(d, "id"), "distance_mapmatched_km", Math.round(km * 100) / 100.0,
                    "start", point(waypoint(d, 0)), "end", point(waypoint(d, wps.size() - 1)));
            if (attributes != null) o.keySet().removeIf(k -> !k.equals("id") && !attributes.contains(k));
            items.add(o);
        }
        return ok(page(r, "api/v1/drives", items));
    }

    private static JsonObject waypoint(JsonObject drive, int k) {
        return drive.getAsJsonArray("waypoints").get(k).getAsJsonObject();
    }

    private static JsonObject point(JsonObject w) {
        return obj("lat", dbl(w, "lat"), "lon", dbl(w, "lon"), "sp", dbl(w, "avg_moving_speed_kmh"), "ts", iso(lng(w, "ts", 0)));
    }

    private static double distanceKm(JsonObject a, JsonObject b) {
        double la1 = Math.toRadians(dbl(a, "lat")), la2 = Math.toRadians(dbl(b, "lat"));
        double h = Math.pow(Math.sin((la2 - la1) / 2), 2)
                + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(Math.toRadians(dbl(b, "lon") - dbl(a, "lon")) / 2), 2);
        return 2 * 6371.0 * Math.asin(Math.sqrt(h));
    }

    private Reply drive(JsonObject u, String id) {
        JsonObject d = find(state.drives, "id", id);
        if (d == null || lng(d, "short_user_id", -1) != uid(u)) throw err("NOT_FOUND", "no drive " + id);
        JsonObject o = obj("id", id);
        for (String k : new String[]{"waypoints", "events"}) {
            JsonArray list = new JsonArray();
            if (d.has(k)) {
                for (JsonElement e : d.getAsJsonArray(k)) {
                    JsonObject x = e.getAsJsonObject().deepCopy();
                    x.addProperty("ts", iso(lng(x, "ts", 0)));
                    list.add(x);
                }
            }
            o.add(k, list);
        }
        return ok(o);
    }

    private List<JsonObject> settingsOf(long shortVehicleId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : state.vehicleSettings) {
            if (lng(s, "short_vehicle_id", 0) == shortVehicleId) out.add(s);
        }
        out.sort(Comparator.comparingLong((JsonObject s) -> lng(s, "start_datetime", 0)).thenComparingLong(s -> lng(s, "id", 0)).reversed());
        return out;
    }

    private static JsonObject setting(JsonObject s) {
        JsonObject o = s.deepCopy();
        o.addProperty("start_datetime", iso(lng(s, "start_datetime", 0)));
        o.add("_links", obj("self", "api/v1/vehicle_settings/" + lng(s, "id", 0) + "/"));
        return o;
    }

    private Reply settings(Req r, JsonObject u) {
        JsonObject v = ownVehicle(u, number(r.q("short_vehicle_id"), "short_vehicle_id"));
        long vehicleId = lng(v, "short_vehicle_id", 0);
        // A vehicle whose settings were never changed records with the defaults, from when its camera was linked.
        if (settingsOf(vehicleId).isEmpty()) {
            state.vehicleSettings.add(obj("id", state.newId(), "short_vehicle_id", vehicleId, "start_datetime", lng(v, "tag_link_date", 0),
                    "outward_camera_setting", "ON", "inward_camera_setting", "ON", "stream_camera_setting", "ON", "hard_brake_alert_enabled", false));
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject s : settingsOf(vehicleId)) items.add(setting(s));
        return ok(page(r, "api/v1/vehicle_settings", items));
    }

    /** A new settings entry; what the request leaves out (or sends as null) stays as it was. */
    private Reply postSettings(Req r, JsonObject u) {
        JsonObject b = r.json();
        long vehicleId = lng(ownVehicle(u, firstLong(b, "short_vehicle_id")), "short_vehicle_id", 0);
        List<JsonObject> previous = settingsOf(vehicleId);
        JsonObject last = previous.isEmpty() ? new JsonObject() : previous.get(0);
        JsonObject s = obj("id", state.newId(), "short_vehicle_id", vehicleId, "start_datetime", now());
        for (String k : new String[]{"outward_camera_setting", "inward_camera_setting", "stream_camera_setting"}) {
            String value = first(b, k) != null ? first(b, k) : str(last, k) != null ? str(last, k) : "ON";
            if (!CAMERA_SETTINGS.contains(value)) throw err("BAD_REQUEST", k + " must be one of " + CAMERA_SETTINGS);
            s.addProperty(k, value);
        }
        JsonElement hba = b.has("hard_brake_alert_enabled") && !b.get("hard_brake_alert_enabled").isJsonNull()
                ? b.get("hard_brake_alert_enabled") : last.get("hard_brake_alert_enabled");
        s.addProperty("hard_brake_alert_enabled", hba != null && !hba.isJsonNull() && hba.getAsBoolean());
        state.vehicleSettings.add(s);
        return json(201, page(r, "api/v1/vehicle_settings", List.of(setting(s))));
    }

    // ---- media ----

    private Reply media(String[] seg) {
        if (seg.length == 2 && seg[0].equals("files")) return file(state.media(seg[1]), "file");
        if (seg.length == 3 && seg[0].equals("incidents") && seg[2].contains(".")) {
            JsonObject i = find(state.incidents, "id", seg[1]);
            String cam = seg[2].substring(0, seg[2].indexOf('.'));
            String ext = seg[2].substring(seg[2].indexOf('.') + 1);
            if (i != null && !i.has("deleted_at") && CAMERAS.contains(cam)) {
                JsonObject m = ready(i) ? state.media(str(i, cam + "_media")) : null;
                if (ext.equals("m3u8")) return playlist(m);
                if (ext.equals("mp4") && conversion(i, cam).equals("ready")) return file(m, "mp4");
            }
        }
        throw err("NOT_FOUND", "no media /media/" + String.join("/", seg));
    }

    /** An HLS playlist of the clip, or an empty one (no segment) where the camera recorded nothing. */
    private static Reply playlist(JsonObject m) {
        long seconds = Math.max(1, lng(m, "seconds", 1));
        String body = "#EXTM3U\n#EXT-X-VERSION:3\n" + (m == null
                ? "#EXT-X-TARGETDURATION:1\n#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-INDEPENDENT-SEGMENTS\n"
                : "#EXT-X-INDEPENDENT-SEGMENTS\n#EXT-X-TARGETDURATION:" + seconds + "\n#EXT-X-MEDIA-SEQUENCE:0\n#EXTINF:"
                        + seconds + ".0,\n/media/files/" + str(m, "id") + "\n") + "#EXT-X-ENDLIST\n";
        return new Reply(200, "application/vnd.apple.mpegurl", body.getBytes(UTF_8));
    }

    private Reply file(JsonObject m, String key) {
        if (m == null || str(m, key) == null) throw err("NOT_FOUND", "no such media file");
        String name = str(m, key);
        try {
            byte[] bytes = Files.readAllBytes(state.baseDir.resolve(name));
            String type = name.endsWith(".ts") ? "video/mp2t" : name.endsWith(".mp4") ? "video/mp4"
                    : name.endsWith(".jpg") ? "image/jpeg" : name.endsWith(".png") ? "image/png" : "application/octet-stream";
            return new Reply(200, type, bytes);
        } catch (IOException e) {
            throw err("NOT_FOUND", "media file missing: " + name);
        }
    }

    // ---- uploads ----

    /**
     * Keeps what was uploaded (decoded); a tick file sent twice under one name is a 409. The
     * heartbeats (a JSON array) and the sensor engine's reports (MessagePack) are also recorded as
     * JSON under "heartbeats" and "reports". While the setting failing_uploads is not 0, every
     * upload is a 500.
     */
    private Reply upload(Req r, String kind, String deviceId, String name) {
        JsonObject u = userIfSignedIn(r);
        if (state.setting("failing_uploads") != 0) throw err("INTERNAL_ERROR", "uploads are set to fail");
        if (r.body.length > state.setting("max_upload_bytes")) throw err("PAYLOAD_TOO_LARGE", r.body.length + " bytes");
        String userHeader = r.header("X-Cmt-Userid");
        Long userId = u != null ? Long.valueOf(uid(u)) : userHeader != null && userHeader.matches("\\d+") ? Long.valueOf(userHeader) : null;
        if (name == null) name = kind + "-" + state.newId();
        for (BackendState.Upload up : state.uploads) {
            if (up.kind.equals(kind) && up.name.equals(name) && String.valueOf(up.deviceId).equals(String.valueOf(deviceId))) {
                throw err("ALREADY_UPLOADED", name + " was already uploaded");
            }
        }
        List<JsonObject> decoded = new ArrayList<>();
        if (kind.equals("heartbeat")) {
            JsonElement heartbeats = parse(new String(r.body, UTF_8), "JSON");
            for (JsonElement h : heartbeats.isJsonArray() ? heartbeats.getAsJsonArray() : List.of(heartbeats)) {
                decoded.add(obj("device_id", deviceId, "heartbeat", h));
            }
        } else if (String.valueOf(r.header("Content-Type")).contains("msgpack")) {
            String json;
            try (MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(r.body)) {
                json = unpacker.unpackValue().toJson();
            } catch (IOException | RuntimeException e) {
                throw err("BAD_REQUEST", "the body is not valid MessagePack: " + e.getMessage());
            }
            decoded.add(obj("device_id", deviceId, "name", name, "report", parse(json, "MessagePack")));
        }
        state.uploads.add(new BackendState.Upload(kind, name, deviceId, userId, now(), r.body));
        for (JsonObject d : decoded) state.record(kind.equals("heartbeat") ? "heartbeats" : "reports", d);
        return ok(obj("kind", kind, "name", name, "device_id", deviceId, "bytes", r.body.length));
    }

    private static JsonElement parse(String text, String format) {
        try {
            return JsonParser.parseString(text);
        } catch (RuntimeException e) {
            throw err("BAD_REQUEST", "the body is not valid " + format);
        }
    }

    // ---- the sign-in service ----

    private Reply cuba(Req r, String name) {
        if (name.equals("login_step1")) {
            Map<String, String> posted = r.method.equals("POST") ? form(new String(r.body, UTF_8)) : Map.of();
            String redirect = r.q("redirect_uri") != null ? r.q("redirect_uri") : posted.get("redirect_uri");
            if (redirect == null || redirect.isEmpty()) return html(400, page("Sign in", "<p>redirect_uri is missing.</p>"));
            if (!r.method.equals("POST")) return html(200, signInPage(redirect, ""));
            JsonObject u = state.userByIdentifier(posted.get("email"));
            if (u == null) return html(200, signInPage(redirect, "<p>No account uses that email address.</p>"));
            String code = state.token(12);
            state.signInCodes.put(code, obj("short_user_id", uid(u), "redirect_uri", redirect, "expires", now() + 600_000));
            Reply reply = new Reply(302, "text/html; charset=utf-8", new byte[0]);
            reply.headers.put("Location", redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code);
            return reply;
        }
        if (name.equals("login_step2")) {
            String code = r.header("X-OAuth-Authorization-Code");
            JsonObject grant = code == null ? null : state.signInCodes.remove(code);
            if (grant == null || lng(grant, "expires", 0) < now() || !str(grant, "redirect_uri").equals(r.header("X-OAuth-Redirect"))) {
                return json(400, obj("error", "invalid_grant", "error_description", "unknown, used or expired code, or another redirect"));
            }
            JsonObject u = state.userById(lng(grant, "short_user_id", 0));
            String pin = state.issuePin(u).code;
            return ok(obj("accountId", str(u, "account_id"), "authCode", pin, "account_id", str(u, "account_id"), "auth_code", pin));
        }
        throw err("NOT_FOUND", "no endpoint /cuba/" + name);
    }

    private static String page(String title, String body) {
        return "<!doctype html><html><head><meta name=\"viewport\" content=\"width=device-width\"><title>" + escape(title)
                + "</title></head><body><h1>" + escape(title) + "</h1>" + body + "</body></html>";
    }

    private static String signInPage(String redirect, String message) {
        String cancel = redirect + (redirect.contains("?") ? "&" : "?") + "error=access_denied";
        return page("Sign in", message + "<form method=\"post\" action=\"/cuba/login_step1\">"
                + "<input type=\"hidden\" name=\"redirect_uri\" value=\"" + escape(redirect) + "\">"
                + "<label>Email <input type=\"email\" name=\"email\" autofocus></label> <button type=\"submit\">Sign in</button>"
                + "</form><p><a href=\"" + escape(cancel) + "\">Cancel</a></p>");
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- loopback debug endpoints ----

    private Reply debug(Req r, String name) {
        if (name.equals("pin")) {
            String pin = state.pinFor(r.q("email") != null ? r.q("email") : r.q("account_id") != null ? r.q("account_id") : r.q("mobile"));
            if (pin == null) throw err("NOT_FOUND", "no live PIN for that account");
            return ok(obj("pin", pin));
        }
        if (name.equals("records")) {
            JsonArray list = new JsonArray();
            for (JsonObject o : state.records(String.valueOf(r.q("kind")))) list.add(o);
            return ok(list);
        }
        if (name.equals("uploads")) {
            JsonArray list = new JsonArray();
            int n = 0;
            for (BackendState.Upload up : state.uploads) {
                list.add(obj("index", n++, "kind", up.kind, "name", up.name, "device_id", up.deviceId,
                        "short_user_id", up.userId, "bytes", up.data.length, "received", iso(up.received)));
            }
            return ok(list);
        }
        if (name.startsWith("uploads/") && name.substring(8).matches("\\d+") && Integer.parseInt(name.substring(8)) < state.uploads.size()) {
            return new Reply(200, "application/octet-stream", state.uploads.get(Integer.parseInt(name.substring(8))).data);
        }
        throw err("NOT_FOUND", "no debug endpoint " + name);
    }
}
