package com.talvario.sdk.types;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Reports the result of an external trip start or stop. Each callback has its own id, used in the
 * log lines of its request.
 */
public abstract class ExternalTripCallback {
    private static final AtomicInteger counter = new AtomicInteger();

    public final int id = counter.incrementAndGet();

    public abstract void onSuccess();

    public abstract void onError(String message);
}
