/*
 * Retrofit endpoint that POSTs a bzip2-encoded request body to upload. The user id goes in a
 * header and the file name in a query parameter, and the call runs as a suspending call.
 */
package app.sensing;

import okhttp3.RequestBody;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UploadApi2 {

    @Headers("Content-Encoding: bzip2")
    @POST("upload")
    Object uploadFile(@Header("X-Cmt-Userid") String userId, @Query("filename") String fileName, @Body RequestBody requestBody, Continuation<? super Unit> data);
}
