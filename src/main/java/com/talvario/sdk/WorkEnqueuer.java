package com.talvario.sdk;

import com.talvario.sdk.internal.types.EnqueuedWorkRequest;

/**
 * Something that enqueues WorkManager work and remembers the last request.
 */
public interface WorkEnqueuer {
    EnqueuedWorkRequest getLastWorkRequest();
}
