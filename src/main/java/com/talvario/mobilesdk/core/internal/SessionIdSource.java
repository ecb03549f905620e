package com.talvario.mobilesdk.core.internal;

import kotlin.coroutines.Continuation;

/**
 * Suspend-style creation of a device id.
 */
public interface SessionIdSource {
    Object generateDeviceId(Continuation<? super String> continuation);
}
