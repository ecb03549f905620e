package com.talvario.mobilesdk.core.internal;

import kotlinx.coroutines.flow.g_2;

/**
 * Exposes a single g_2 flow.
 */
public interface FlowSource {
    g_2 getFlow();
}
