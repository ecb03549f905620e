package com.talvario.gemini.download.workflow;

/**
 * Steps of the video download workflow. Each camera has its own download, extract and merge steps,
 * and the cabin ones are declared before the road ones.
 */
public enum WorkflowStep {
    NO_VIDEO_AVAILABLE,

    NEW_REQUEST,

    // sanity step to ensure our requests got made correctly
    MAKE_SURE_REQUESTS_WERE_MADE,

    // wait for requests to be fulfilled
    WAIT_FOR_CABIN_VIDEO,
    WAIT_FOR_ROAD_VIDEO,

    DOWNLOADING_CABIN,

    // process downloads
    EXTRACTING_CABIN_SEGS_FROM_CACHE,
    EXTRACTING_CABIN_MP4_FROM_CACHE, // extract files into mp4
    MERGING_CABIN_SEGS, // merge files into 1 large mp4
    DOWNLOADING_ROAD,

    EXTRACTING_ROAD_SEGS_FROM_CACHE,
    EXTRACTING_ROAD_MP4_FROM_CACHE, // extract files into mp4
    MERGING_ROAD_SEGS, // merge files into 1 large mp4

    // transform preconverted videos to mp4
    CONVERTING_CABIN_TS_TO_MP4,
    CONVERTING_ROAD_TS_TO_MP4,

    // video shared
    SHARED_CABIN_MP4,
    SHARED_ROAD_MP4,

    /**
     * complete the notification from the user's phone and it has been deemed successful
     */
    NOTIFIED_CLIENT,
    /**
     * delete the cache of all the files that we made
     */
    CLEANUP_WORK,

    /**
     * we successfully completed the workflow process
     */
    FINISHED,
    /**
     * Failure outcomes; FORCE_RETRY sends the workflow back to an earlier step.
     */
    ERROR,

    /**
     * Something has gone wrong and we should retry a certain step in the process
     */
    FORCE_RETRY,
    REQUEST_APP_REVIEW,
}
