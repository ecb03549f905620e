package com.talvario.mobilesdk.core.internal;

import kotlinx.coroutines.flow.Flow;

/**
 * Exposes a single Flow.
 */
public interface FlowSource {
    Flow<Long> getFlow();
}
