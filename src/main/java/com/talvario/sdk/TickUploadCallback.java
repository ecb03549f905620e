package com.talvario.sdk;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Told when a tick upload request has been handled. Each callback has its own id for the logs.
 */
abstract class TickUploadCallback {
    private static final AtomicInteger counter = new AtomicInteger();

    final String id = "tu" + counter.incrementAndGet();

    /**
     * @param needsReschedule whether ticks or notifications are still waiting to be uploaded
     */
    abstract void finished(boolean needsReschedule);
}
