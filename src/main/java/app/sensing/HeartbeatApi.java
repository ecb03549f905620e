/*
 * Retrofit suspending POST of a heartbeat body. deviceId fills the path segment, so the id abc
 * posts to sensor-upload/v1/device/abc/heartbeat with the Content-Type the caller passes.
 */
package app.sensing;

import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;
import kotlin.Unit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface HeartbeatApi {
    @POST("sensor-upload/v1/device/{device_id}/heartbeat")
    Object postHeartbeat(@Header("Content-Type") String contentType, @Path("device_id") String deviceId, @Body RequestBody body, Continuation<? super Unit> continuation);
}
