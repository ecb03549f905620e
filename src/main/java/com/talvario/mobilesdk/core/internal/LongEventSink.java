package com.talvario.mobilesdk.core.internal;

/** A sink for [Long] events. */
public interface LongEventSink {
    /**
     * Takes a primitive long, so a null event can never be emitted.
     */
    public void emit(long value);
}
