/*
 * Declares two suspending thumbnail lookups that both resume with a ThumbnailsResponse. One looks
 * up by id; the other takes a camera, a start and end Date, and a path. The nested defaults class
 * supplies an omitted path for the second call and forwards it to the receiver.
 */
package com.talvario.gemini.data.source.remote;

import com.talvario.gemini.data.model.response.Camera;
import com.talvario.gemini.data.model.response.ThumbnailsResponse;

import java.util.Date;

import kotlin.coroutines.Continuation;

public interface ThumbnailApi {
    Object getThumbnail(String id, Continuation<? super ThumbnailsResponse> continuation);

    /**
     * Default-argument bridge for getFirstThumbnails: bit 8 of the mask selects the default
     * path "/api/v1/gemini_thumbnails/".
     */
    abstract class ThumbnailApiDefaults {
        public static Object getFirstThumbnails(
                ThumbnailApi receiver,
                Camera camera,
                Date startTime,
                Date endTime,
                String path,
                Continuation continuation,
                int defaultsMask, Object superCallMarker) {
            // A super-call marker is refused before any default is applied.
            if (superCallMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getFirstThumbnails");
            }
            // Bits 1, 2 and 4 are never tested, so the camera and both dates always pass through
            // as given. Example: mask 9 replaces only the path, and mask 1 changes nothing.
            if ((defaultsMask & 8) != 0) {
                path = "/api/v1/gemini_thumbnails/";
            }
            return receiver.getFirstThumbnails(camera, startTime, endTime, path, continuation);
        }
    }
    Object getFirstThumbnails(
            Camera camera, Date startTime, Date endTime,
            String path,
            Continuation<? super ThumbnailsResponse> continuation
    );
}
