/*
 * Lets emit run from any thread without blocking. Collectors that subscribe late see no earlier
 * values.
 */
package com.talvario.mobilesdk.core.internal;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

/** A simple flow relay containing relevent [Long] events. */
public final class LongEventBus implements LongEventSink, FlowSource {
    /**
     * With no replay, a one-slot extra buffer and DROP_OLDEST, tryEmit never fails. If 5 then 6
     * arrive before a slow collector resumes, it gets only 6.
     */
    private final MutableSharedFlow events = SharedFlowKt.MutableSharedFlow(0, 1, BufferOverflow.DROP_OLDEST);

    @Override
    public Flow getFlow() {
        return events;
    }

    @Override
    public void emit(long incomingEvent) {
        events.tryEmit(incomingEvent);
    }
}
