package com.talvario.gemini.data.source.remote;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.coroutines.Continuation;

public interface GeminiDownloadApi {
    Object getDownloadById(
            String eventId,
            Continuation continuation
    );

    /**
     * Default-argument bridge for getVideoRequestHistory: bit 1 of the mask selects the default
     * path "/api/v1/gemini_downloads/", bit 2 an empty query map.
     */
    abstract class GeminiDownloadApiDefaults {
        public static Object getVideoRequestHistory(
                GeminiDownloadApi receiver,
                String path,
                Map<String, String> query,
                Continuation continuation,
                int defaultsMask,
                Object superCallMarker) {
            // A non-null marker means a super call, which this bridge cannot dispatch, so it fails
            // at once instead of calling the receiver.
            if (superCallMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getVideoRequestHistory");
            }
            // Mask 3 applies both defaults, and mask 0 passes path and query through unchanged.
            if ((defaultsMask & 1) != 0) path = "/api/v1/gemini_downloads/";
            // A fresh map is built on each call, so no two callers share the default.
            if ((defaultsMask & 2) != 0) query = new LinkedHashMap<>();
            // The call dispatches through the receiver, so the implementation's own method runs
            // with the filled-in values.
            return receiver.getVideoRequestHistory(path, query, continuation);
        }
    }

    Object getVideoRequestHistory(
            String path,
            Map<String, String> queryParams,
            Continuation continuation
    );

    Object postVideoRequest(
            String eventId,
            String json,
            Continuation continuation
    );

    Object deleteVideoRequest(
            String eventId,
            Continuation continuation
    );

    Object getDownloadStatus(
            String eventId,
            Continuation continuation
    );

    Object updateDownloadStatus(
            String eventId,
            String status,
            Continuation continuation
    );

    Object reportDownloadError(
            String eventId,
            String message,
            Continuation continuation
    );

    Object cancelDownload(
            String eventId,
            Continuation continuation
    );
}
