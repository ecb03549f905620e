// Stand-in backend (stubs/backend): the state the server keeps: accounts, PINs, sessions, vehicles,
// tags, settings, incidents, drives, video requests and what was uploaded. It starts from a data
// file (stubs/backend/data.json by default).
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendState {
    /** A PIN (auth code) issued by login_step1 or the sign-in service, one per account. */
    public static class Pin {
        public final String code;
        public final long expires;

        Pin(String code, long expires) {
            this.code = code;
            this.expires = expires;
        }
    }

    static class Session {
        final String id;
        final long userId;
        final String deviceId;
        long expires;
        boolean revoked;

        Session(String id, long userId, String deviceId, long expires) {
            this.id = id;
            this.userId = userId;
            this.deviceId = deviceId;
            this.expires = expires;
        }
    }

    /** One upload as received, after its Content-Encoding was undone. */
    public static class Upload {
        public final String kind;
        public final String name;
        public final String deviceId;
        public final Long userId;
        public final long received;
        public final byte[] data;

        Upload(String kind, String name, String deviceId, Long userId, long received, byte[] data) {
            this.kind = kind;
            this.name = name;
            this.deviceId = deviceId;
            this.userId = userId;
            this.received = received;
            this.data = data;
        }
    }

    private static final Set<String> TIME_KEYS = Set.of("registration_datetime", "expiration_date",
            "start_recording_date", "start", "end", "tag_link_date", "effective_date", "start_datetime",
            "end_datetime", "created_datetime", "ts", "trigger_date", "media_start", "media_end", "last_request");
    private static final Pattern RELATIVE = Pattern.compile("now(([+-])((\\d+)d)?((\\d+)h)?((\\d+)m)?((\\d+)s)?)?");

    final Path baseDir;
    final JsonObject settings;
    final JsonObject sdkConfig;
    final JsonObject mobileUiConfig;
    final List<JsonObject> regTokens;
    final List<JsonObject> users;
    final List<JsonObject> tags;
    final List<JsonObject> vehicles;
    final List<JsonObject> vehicleSettings;
    final List<JsonObject> media;
    final List<JsonObject> drives;
    final List<JsonObject> recordings;
    final List<JsonObject> incidents;
    final List<JsonObject> videoRequests;
    final Map<Long, Pin> pins = new HashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, JsonObject> signInCodes = new HashMap<>();
    final Map<String, List<JsonObject>> records = new LinkedHashMap<>();
    final List<Upload> uploads = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private long nextId = 1;

    public BackendState(Path dataFile) throws IOException {
        JsonObject data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        long now = now();
        baseDir = dataFile.toAbsolutePath().getParent();
        settings = obj(data, "settings");
        sdkConfig = obj(data, "sdk_config");
        mobileUiConfig = obj(data, "mobile_ui_config");
        regTokens = list(data, "reg_tokens", now);
        users = list(data, "users", now);
        tags = list(data, "tags", now);
        vehicles = list(data, "vehicles", now);
        vehicleSettings = list(data, "vehicle_settings", now);
        media = list(data, "media", now);
        drives = list(data, "drives", now);
        recordings = list(data, "recordings", now);
        incidents = list(data, "incidents", now);
        videoRequests = list(data, "video_requests", now);
        for (JsonObject t : tags) t.addProperty("tag_mac_address", mac(str(t, "tag_mac_address")));
        for (JsonObject v : vehicles) {
            if (str(v, "tag_mac_address") != null) v.addProperty("tag_mac_address", mac(str(v, "tag_mac_address")));
        }
        for (JsonObject s : vehicleSettings) s.addProperty("id", newId());
    }

    // ---- reading for tests and the debug endpoints ----

    /** The live PIN of the account with this email, account id or mobile number, or null. */
    public synchronized String pinFor(String identifier) {
        JsonObject u = userByIdentifier(identifier);
        Pin pin = u == null ? null : pins.get(lng(u, "short_user_id", 0));
        return pin == null || pin.expires < now() ? null : pin.code;
    }

    /** The MAC address of the tag linked to this vehicle, or null. */
    public synchronized String tagOfVehicle(long shortVehicleId) {
        JsonObject v = find(vehicles, "short_vehicle_id", shortVehicleId);
        return v == null ? null : str(v, "tag_mac_address");
    }

    /** Lets the open sessions of the account with this email, account id or mobile number run out now. */
    public synchronized void expireSessions(String identifier) {
        long id = lng(userByIdentifier(identifier), "short_user_id", 0);
        for (Session s : sessions.values()) {
            if (s.userId == id) s.expires = now() - 1;
        }
    }

    public synchronized List<Upload> uploads() {
        return new ArrayList<>(uploads);
    }

    /** What the server was told: support_emails, alerts, locations, device_settings, ... */
    public synchronized List<JsonObject> records(String kind) {
        return new ArrayList<>(records.getOrDefault(kind, List.of()));
    }

    // ---- lookups ----

    JsonObject userByIdentifier(String identifier) {
        if (identifier == null || identifier.isEmpty()) return null;
        for (JsonObject u : users) {
            if (identifier.equalsIgnoreCase(str(u, "email")) || identifier.equals(str(u, "account_id"))
                    || identifier.equals(str(u, "mobile")) || identifier.equals(str(u, "user_id"))) {
                return u;
            }
        }
        return null;
    }

    JsonObject userById(long shortUserId) {
        return find(users, "short_user_id", shortUserId);
    }

    JsonObject tag(String mac) {
        return mac == null ? null : find(tags, "tag_mac_address", mac(mac));
    }

    JsonObject vehicleOfTag(String mac) {
        return mac == null ? null : find(vehicles, "tag_mac_address", mac(mac));
    }

    List<JsonObject> vehiclesOf(JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : vehicles) {
            if (lng(v, "primary_driver_short_user_id", -1) == lng(user, "short_user_id", 0)) out.add(v);
        }
        return out;
    }

    /**
     * The BLE session key ("primary" or "secondary", 32 hex digits) a tag holds for a user: derived
     * from the tag's secret, so get_vehicles and authorize_tag hand out the keys the tag has.
     */
    static String sessionKey(JsonObject tag, long shortUserId, String which) {
        return sha256(str(tag, "secret") + ":" + str(tag, "tag_mac_address") + ":" + shortUserId + ":" + which).substring(0, 32);
    }

    /**
     * The session keys (primary, secondary) a linked tag holds for the primary driver of its vehicle,
     * as a tag stand-in is given them; null for an unknown or unlinked tag.
     */
    public synchronized String[] tagSessionKeys(String tagMac) {
        JsonObject tag = tag(tagMac);
        JsonObject v = vehicleOfTag(tagMac);
        if (tag == null || v == null) return null;
        long uid = lng(v, "primary_driver_short_user_id", -1);
        return new String[]{sessionKey(tag, uid, "primary"), sessionKey(tag, uid, "secondary")};
    }

    JsonObject media(String id) {
        return id == null ? null : find(media, "id", id);
    }

    static JsonObject find(List<JsonObject> list, String key, Object value) {
        for (JsonObject o : list) {
            JsonElement e = o.get(key);
            if (e == null || e.isJsonNull()) continue;
            if (value instanceof Number ? e.getAsLong() == ((Number) value).longValue() : e.getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    // ---- issuing ----

    Pin issuePin(JsonObject user) {
        // A user record may fix its PIN ("pin"), so a typed session can sign in with it.
        String code = str(user, "pin") != null ? str(user, "pin") : String.format("%06d", random.nextInt(1_000_000));
        Pin pin = new Pin(code, now() + 1000L * setting("pin_ttl_seconds"));
        pins.put(lng(user, "short_user_id", 0), pin);
        System.out.println("[backend] PIN for " + str(user, "email") + ": " + pin.code);
        return pin;
    }

    Session openSession(JsonObject user, String deviceId) {
        Session s = new Session(token(16), lng(user, "short_user_id", 0), deviceId, now() + 1000L * setting("session_ttl_seconds"));
        sessions.put(s.id, s);
        return s;
    }

    String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    synchronized long newId() {
        return nextId++;
    }

    void record(String kind, JsonObject entry) {
        entry.addProperty("received", iso(now()));
        records.computeIfAbsent(kind, k -> new ArrayList<>()).add(entry);
    }

    /** Changes a setting while the server runs, e.g. page_size to make lists span several pages. */
    public synchronized void setSetting(String key, long value) {
        settings.addProperty(key, value);
    }

    /** Gives the user one standby period (epoch millis) in the fleet recording schedule, replacing the others. */
    public synchronized void setStandbyTime(String identifier, long start, long end) {
        JsonArray periods = new JsonArray();
        JsonObject period = new JsonObject();
        period.addProperty("start", start);
        period.addProperty("end", end);
        periods.add(period);
        userByIdentifier(identifier).add("standby_time", periods);
    }

    /** What the next registration of the tag's connection answers besides the usual, created on demand. */
    JsonObject nextConnectionAnswer(String tagMac) {
        JsonObject tag = tag(tagMac);
        if (!tag.has("next_connection_answer")) tag.add("next_connection_answer", new JsonObject());
        return tag.getAsJsonObject("next_connection_answer");
    }

    /**
     * Has the next registration of the tag's connection hand it a new session key (hex): the
     * instruction for the tag's auth characteristic (2 and the key; the tag stand-in takes it as
     * its primary key) and the key for the phone.
     */
    public synchronized void offerSessionKey(String tagMac, String keyHex) {
        byte[] instruction = new byte[17];
        instruction[0] = 2;
        for (int i = 0; i < 16; i++) {
            instruction[1 + i] = (byte) Integer.parseInt(keyHex.substring(2 * i, 2 * i + 2), 16);
        }
        JsonObject write = new JsonObject();
        write.addProperty("characteristic", "9736cbd5-3f0c-476b-8a39-ed0c72885bce");
        write.addProperty("data", java.util.Base64.getEncoder().encodeToString(instruction));
        JsonArray instructions = new JsonArray();
        instructions.add(write);
        JsonObject key = new JsonObject();
        key.addProperty("session_key", keyHex);
        key.addProperty("session_key_hash", sha256(keyHex));
        nextConnectionAnswer(tagMac).add("instructions", instructions);
        nextConnectionAnswer(tagMac).add("session_key", key);
    }

    /**
     * Offers a firmware image to a tag: the next registration of its connection answers with it
     * (CRC-32 of the image; the CMAC is the image's SHA-256 cut to 16 bytes, the tag stand-in does
     * not check it).
     */
    public synchronized void offerFirmware(String tagMac, int version, byte[] image, int deliberateAbortCount) {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(image);
        JsonObject update = new JsonObject();
        update.addProperty("desired_version", version);
        update.addProperty("image", java.util.Base64.getEncoder().encodeToString(image));
        update.addProperty("crc", crc.getValue());
        try {
            byte[] cmac = java.util.Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(image), 16);
            update.addProperty("cmac", java.util.Base64.getEncoder().encodeToString(cmac));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        update.addProperty("deliberate_abort_count", deliberateAbortCount);
        nextConnectionAnswer(tagMac).add("firmware_update", update);
    }

    long setting(String key) {
        return lng(settings, key, 0);
    }

    // ---- values ----

    static long now() {
        return System.currentTimeMillis();
    }

    /** MAC addresses compare lower-case with colons: "AA-BB-CC-00-00-01" and "aabbcc000001" match. */
    static String mac(String s) {
        if (s == null) return null;
        String hex = s.trim().toLowerCase(Locale.ROOT).replace(":", "").replace("-", "");
        if (!hex.matches("[0-9a-f]{12}")) return s.trim().toLowerCase(Locale.ROOT);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 12; i += 2) b.append(i == 0 ? "" : ":").append(hex, i, i + 2);
        return b.toString();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static long lng(JsonObject o, String key, long def) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsLong();
    }

    static double dbl(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static boolean bool(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static String iso(long millis) {
        return Instant.ofEpochMilli(millis).toString();
    }

    static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    static String sha256(String s) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads a time given as ISO-8601 (with or without offset, taken as UTC without), epoch seconds or
     * milliseconds, or relative to now ("now-1d2h"); returns epoch milliseconds, or null.
     */
    static Long parseTime(String s, long now) {
        if (s == null || s.isBlank() || s.equals("null")) return null;
        s = s.trim();
        Matcher m = RELATIVE.matcher(s);
        if (m.matches()) {
            long ms = 0;
            int[] unit = {86_400_000, 3_600_000, 60_000, 1000};
            for (int i = 0; i < 4; i++) {
                if (m.group(4 + 2 * i) != null) ms += unit[i] * Long.parseLong(m.group(4 + 2 * i));
            }
            return "-".equals(m.group(2)) ? now - ms : now + ms;
        }
        if (s.matches("\\d+")) {
            long n = Long.parseLong(s);
            return n < 100_000_000_000L ? n * 1000 : n;
        }
        for (String p : new String[]{"yyyy-MM-dd'T'HH:mm:ss[.SSS][XXX][XX]", "yyyy-MM-dd HH:mm:ss[.SSS][XXX][XX]"}) {
            try {
                TemporalAccessor t = DateTimeFormatter.ofPattern(p).parseBest(s, OffsetDateTime::from, LocalDateTime::from);
                return t instanceof OffsetDateTime ? ((OffsetDateTime) t).toInstant().toEpochMilli()
                        : ((LocalDateTime) t).toInstant(ZoneOffset.UTC).toEpochMilli();
            } catch (RuntimeException ignored) {
                // try the next form
            }
        }
        try {
            return OffsetDateTime.parse(s).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---- loading ----

    private static JsonObject obj(JsonObject data, String key) {
        return data.has(key) ? data.getAsJsonObject(key) : new JsonObject();
    }

    private static List<JsonObject> list(JsonObject data, String key, long now) {
        List<JsonObject> out = new ArrayList<>();
        if (!data.has(key)) return out;
        for (JsonElement e : data.getAsJsonArray(key)) {
            resolveTimes(e, now);
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** Turns every time under a known key into epoch milliseconds, so the state computes with numbers. */
    private static void resolveTimes(JsonElement e, long now) {
        if (e.isJsonArray()) {
            for (JsonElement x : (JsonArray) e) resolveTimes(x, now);
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (String key : new ArrayList<>(o.keySet())) {
                JsonElement v = o.get(key);
                if (TIME_KEYS.contains(key) && v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
                    Long t = parseTime(v.getAsString(), now);
                    if (t == null) throw new IllegalArgumentException("not a time: " + key + "=" + v);
                    o.addProperty(key, t);
                } else {
                    resolveTimes(v, now);
                }
            }
        }
    }
}
