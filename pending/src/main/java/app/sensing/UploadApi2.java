package app.sensing;

import okhttp3.RequestBody;

public interface UploadApi2 {

    /**
     * The body passed here must already be bzip2-compressed, as the Content-Encoding string
     * declares.
     */
    @tc.k_2("Content-Encoding: bzip2")
    @tc.o_2("upload")
    Object uploadFile(@tc.i_2("X-Cmt-Userid") String userId, @tc.t_2("filename") String fileName, @tc.a_2 RequestBody requestBody, kotlin.coroutines.d_2<? super ob.g0_2> data);
}
