package com.talvario.gemini.data.source.remote;

import kotlin.coroutines.Continuation;

public interface DownloadAccountApi {
    /**
     * Unlike the other two calls here, this one takes no video identifier.
     */
    Object fetchDownloadQuota(Continuation continuation
    );

    Object deleteDownload(
            String vid, Continuation continuation
    );

    Object getDownloadUrl(
            String videoId,
            Continuation continuation
    );
}
