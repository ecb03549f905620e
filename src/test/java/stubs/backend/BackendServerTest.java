package stubs.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvario.gemini.types.SetVehicleTagCellularRequest;
import com.talvario.mobilesdk.core.internal.auth.service.model.LoginStep1Request;
import com.talvario.mobilesdk.core.internal.auth.service.model.LoginStep2Request;
import com.talvario.mobilesdk.core.internal.network.common.interceptor.ServerErrorResponse;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import app.util.GsonFactory;
import kotlin.Unit;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Test;

/** Drives the stand-in backend over HTTP with the request models the app sends. */
public class BackendServerTest {
    /** Configured as the SDK core's ServerErrorInterceptor reads error bodies. */
    private static final Json JSON = JsonKt.Json(Json.Default, b -> {
        b.setIgnoreUnknownKeys(true);
        return Unit.INSTANCE;
    });
    private final OkHttpClient http = new OkHttpClient();
    private BackendServer server;

    @After
    public void stop() {
        server.stop();
    }

    private Response call(String path, String body, String session) throws IOException {
        Request.Builder b = new Request.Builder().url(server.url() + path);
        if (session != null) b.header("X-Cmt-Session-id", session);
        if (body != null) b.post(RequestBody.create(body, MediaType.get("application/json")));
        return http.newCall(b.build()).execute();
    }

    private static JsonObject json(Response r) throws IOException {
        return JsonParser.parseString(r.body().string()).getAsJsonObject();
    }

    private static int errorCode(Response r) throws IOException {
        return JSON.decodeFromString(ServerErrorResponse.Companion.serializer(), r.body().string()).getErrorCode();
    }

    private String signIn(String email) throws IOException {
        call("mobile/v3/login_step1", JSON.encodeToString(LoginStep1Request.Companion.serializer(), new LoginStep1Request(email, null, null)), null).close();
        String pin = server.state().pinFor(email);
        String login = JSON.encodeToString(LoginStep2Request.Companion.serializer(), new LoginStep2Request(email, null, null, pin));
        return json(call("mobile/v3/login_step2", login, null)).get("session_id").getAsString();
    }

    @Test
    public void signsInWithTheIssuedPinOnlyAndReadsTheProfile() throws IOException {
        server = BackendServer.start(0, Path.of("stubs/backend/data.json"));
        call("mobile/v3/login_step1", JSON.encodeToString(LoginStep1Request.Companion.serializer(), new LoginStep1Request("dana@example.com", null, null)), null).close();
        String pin = server.state().pinFor("dana@example.com");
        String wrongPin = pin.equals("000000") ? "111111" : "000000";
        Response wrong = call("mobile/v3/login_step2", JSON.encodeToString(LoginStep2Request.Companion.serializer(), new LoginStep2Request("dana@example.com", null, null, wrongPin)), null);
        assertEquals(400, wrong.code());
        assertEquals(5, errorCode(wrong));

        JsonObject login = json(call("mobile/v3/login_step2", JSON.encodeToString(LoginStep2Request.Companion.serializer(), new LoginStep2Request("dana@example.com", null, null, pin)), null));
        JsonObject profile = json(call("mobile/v3/get_profile", null, login.get("session_id").getAsString()));
        assertEquals(1001, profile.get("short_user_id").getAsLong());
        assertEquals("ENABLED", profile.get("enrollment_status").getAsString());
        assertEquals(5, errorCode(call("mobile/v3/login_step2", JSON.encodeToString(LoginStep2Request.Companion.serializer(), new LoginStep2Request("dana@example.com", null, null, pin)), null)));
    }

    @Test
    public void linksTheCameraOnlyWithItsActivationCode() throws IOException {
        server = BackendServer.start(0, Path.of("stubs/backend/data.json"));
        String session = signIn("sam@example.com");
        JsonObject added = json(call("mobile/v3/add_vehicle_v2", "{\"nickname\":\"Van\"}", session)).getAsJsonArray("vehicles").get(0).getAsJsonObject();
        String vehicleId = added.get("short_vehicle_id").getAsString();
        String[][] tries = {{"aa:bb:cc:00:00:99", "B3M9", "400", "UNKNOWN_TAG"}, {"AA:BB:CC:00:00:02", "ZZZZ", "400", "INCORRECT_ACTIVATION_CODE"}};
        for (String[] t : tries) {
            Response r = call("mobile/v3/set_vehicle_cellular_tag", GsonFactory.INSTANCE.createGson().toJson(new SetVehicleTagCellularRequest(t[0], t[1], vehicleId)), session);
            assertEquals(Integer.parseInt(t[2]), r.code());
            assertEquals(t[3], json(r).get("error_message").getAsString());
        }
        Response linked = call("mobile/v3/set_vehicle_cellular_tag", GsonFactory.INSTANCE.createGson().toJson(new SetVehicleTagCellularRequest("AA:BB:CC:00:00:02", "B3M9", vehicleId)), session);
        assertEquals(200, linked.code());
        JsonObject vehicle = json(call("mobile/v3/get_vehicles_v2", null, session)).getAsJsonArray("vehicles").get(0).getAsJsonObject();
        assertEquals("aa:bb:cc:00:00:02", vehicle.get("tag_mac_address").getAsString());
        assertEquals("DRIVESCAPE", vehicle.get("tag_product_type").getAsString());
    }

    @Test
    public void anExpiredSessionIsRefused() throws Exception {
        Path data = Files.createTempFile("backend", ".json");
        Files.writeString(data, Files.readString(Path.of("stubs/backend/data.json")).replace("\"session_ttl_seconds\": 2592000", "\"session_ttl_seconds\": 0"));
        server = BackendServer.start(0, data);
        String session = signIn("dana@example.com");
        Thread.sleep(5);
        Response r = call("api/v1/gemini_incidents/?tag_mac_address=aa:bb:cc:00:00:01", null, session);
        assertEquals(401, r.code());
        assertEquals(10, errorCode(r));
        assertNotEquals(session, signIn("dana@example.com"));
    }
}
