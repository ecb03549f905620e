/*
 * Retrofit definition of a suspend POST that uploads one report body for a device and returns the
 * JSON reply.
 */
package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.ByteRequestBody;
import kotlin.coroutines.Continuation;
import com.google.gson.JsonObject;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ReportUploadApi {
  /**
   * Retrofit puts deviceId into the {device_id} path segment, appends version as a query
   * parameter, and sends the other strings as the named headers. The trailing Continuation makes
   * this a suspend call that yields a JsonObject.
   */
  @POST("mobile/v2/device/{device_id}/reports")
  Object uploadReport(@Body ByteRequestBody content,
                      @Header("Content-Type") String contentType,
                      @Header("Content-Encoding") String contentEncoding,
                      @Header("Network-Type") String networkType,
                      @Path("device_id") String deviceId,
                      @Header("User-Agent") String userAgent,
                      @Header("Accept-Language") String locale, @Query("version") int version,
                      Continuation<? super JsonObject> cont);
}
