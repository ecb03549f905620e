package app.sensing;

import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;

/**
 * Heartbeat upload for one device; suspending, with the caller's continuation last.
 */
public interface HeartbeatApi {
    @tc.o_2("sensor-upload/v1/device/{device_id}/heartbeat")
    Object postHeartbeat(@tc.i_2("Content-Type") String contentType, @tc.s_2("device_id") String deviceId, @tc.a_2 RequestBody body, Continuation<? super ob.g0_2> continuation);
}
