package app.sensing;

import kotlin.coroutines.Continuation;

import ob.g0_2;

import okhttp3.RequestBody;

import tc.a_2;
import tc.k_2;
import tc.o_2;
import tc.t_2;

public interface UploadApi {

  /**
   * The header declares bzip2 encoding, so requestBody must already hold bzip2-compressed bytes.
   */
  @k_2("Content-Encoding: bzip2")
  @o_2("mobile-upload/v1/upload")
  Object upload(
      @t_2("filename") String filename,
      @a_2 RequestBody requestBody,
      Continuation<? super g0_2> continuation);
}
