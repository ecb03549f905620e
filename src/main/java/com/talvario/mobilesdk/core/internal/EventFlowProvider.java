package com.talvario.mobilesdk.core.internal;

import kotlinx.coroutines.flow.Flow;

public interface EventFlowProvider {
    /**
     * Returns an untyped Flow; this interface does not fix the element type.
     */
    public Flow getEvents();
}
