package com.talvario.mobilesdk.core.internal;

import kotlin.coroutines.Continuation;

/**
 * Suspend-style fetch of a session id.
 */
public interface SessionIdSource {
    Object fetchSessionId(Continuation<? super String> continuation);
}
