package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.ByteRequestBody;

public interface ReportUploadApi {
  /**
   * deviceId fills {device_id} in the path; each other String maps to the name given in its
   * annotation.
   */
  @tc.o_2("mobile/v2/device/{device_id}/reports")
  Object uploadReport(@tc.a_2 ByteRequestBody content,
                      @tc.i_2("Content-Type") String contentType,
                      @tc.i_2("Content-Encoding") String contentEncoding,
                      @tc.i_2("Network-Type") String networkType,
                      @tc.s_2("device_id") String deviceId,
                      @tc.i_2("User-Agent") String userAgent,
                      @tc.i_2("Accept-Language") String locale, @tc.t_2("version") int version,
                      kotlin.coroutines.d_2<? super com.google.gson.j_2> cont);
}
