/*
 * Retrofit declaration of a suspending POST that sends a body with a filename query parameter.
 * Nothing here compresses the body; the header only declares bzip2.
 */
package app.sensing;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UploadApi {

  @Headers("Content-Encoding: bzip2")
  @POST("mobile-upload/v1/upload")
  Object upload(
      @Query("filename") String filename,
      @Body RequestBody requestBody,
      Continuation<? super Unit> continuation);
}
