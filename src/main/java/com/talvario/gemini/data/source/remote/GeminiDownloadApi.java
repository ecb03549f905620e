/*
 * Declares eight suspending remote calls, and seven of them take an event id. The nested defaults
 * class serves callers that pass a bitmask of omitted arguments to getVideoRequestHistory. It
 * fills in the omitted values and then forwards the call to the interface method on the given
 * receiver.
 */
package com.talvario.gemini.data.source.remote;

import com.talvario.gemini.data.model.entity.RecentPanic;
import com.talvario.gemini.data.model.response.DeletePanicResponse;
import com.talvario.gemini.data.model.response.RecentPanicListResponse;
import com.talvario.gemini.data.model.response.VideoHistoryResponse;
import com.talvario.gemini.data.model.response.VideoRequestResponse;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.coroutines.Continuation;

public interface GeminiDownloadApi {
    Object getMediaUrl(
            String eventId,
            Continuation<? super String> continuation
    );

    /**
     * Default-argument bridge for getVideoRequestHistory: bit 1 of the mask selects the default
     * path "/api/v1/gemini_downloads/", bit 2 an empty query map.
     */
    abstract class GeminiDownloadApiDefaults {
        /**
         * Returns whatever the receiver's getVideoRequestHistory returns, which can be the
         * suspension marker rather than a VideoHistoryResponse.
         */
        public static Object getVideoRequestHistory(
                GeminiDownloadApi receiver,
                String path,
                Map<String, String> query,
                Continuation continuation,
                int defaultsMask,
                Object superCallMarker) {
            // A non-null marker means a super call, and this bridge rejects it before looking at
            // the mask or any argument.
            if (superCallMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getVideoRequestHistory");
            }
            // Example: mask 3 replaces both the path and the query map. Mask 2 keeps the caller's
            // path but substitutes a new empty LinkedHashMap, so any query passed in is dropped
            // even when it is non-null.
            if ((defaultsMask & 1) != 0) path = "/api/v1/gemini_downloads/";
            if ((defaultsMask & 2) != 0) query = new LinkedHashMap<>();
            // The continuation is forwarded as given, so the caller's coroutine resumes directly
            // from the receiver's call.
            return receiver.getVideoRequestHistory(path, query, continuation);
        }
    }

    Object getVideoRequestHistory(
            String path,
            Map<String, String> queryParams,
            Continuation<? super VideoHistoryResponse> continuation
    );

    Object deletePanic(
            String eventId,
            String json,
            Continuation<? super DeletePanicResponse> continuation
    );

    Object getPanics(
            String eventId,
            Continuation<? super RecentPanicListResponse> continuation
    );

    Object getDownloadStatus(
            String eventId,
            Continuation<? super RecentPanic> continuation
    );

    Object requestVideo(
            String eventId,
            String status,
            Continuation<? super VideoRequestResponse> continuation
    );

    Object reportDownloadError(
            String eventId,
            String message,
            Continuation<? super RecentPanic> continuation
    );

    Object getPanicDetail(
            String eventId,
            Continuation<? super RecentPanic> continuation
    );
}
