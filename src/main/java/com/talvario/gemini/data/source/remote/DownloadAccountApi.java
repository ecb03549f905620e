/*
 * Declares three suspending remote calls: each result comes back through the Continuation, and the
 * Object return is either that value or the coroutine suspension marker. Two calls resume with a
 * MyDrivesListResponse and one with a MyDriveDetailResponse.
 */
package com.talvario.gemini.data.source.remote;

import com.talvario.gemini.data.model.response.MyDriveDetailResponse;
import com.talvario.gemini.data.model.response.MyDrivesListResponse;

import kotlin.coroutines.Continuation;

public interface DownloadAccountApi {
    Object fetchDownloadQuota(Continuation<? super MyDrivesListResponse> continuation
    );

    Object deleteDownload(
            String vid, Continuation<? super MyDrivesListResponse> continuation
    );

    Object getDownloadUrl(
            String videoId,
            Continuation<? super MyDriveDetailResponse> continuation
    );
}
