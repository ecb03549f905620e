package com.talvario.mobilesdk.core.internal;

import kotlin.coroutines.Continuation;

/**
 * Suspend functions seen from Java; callers pass a Continuation and must handle suspension.
 */
public interface SessionStorage {
    public Object saveSessionId(String value, Continuation continuation);

    public Object getSessionId(Continuation continuation);

    public Object clearSession(Continuation continuation);

    public Object saveRefreshToken(String value, Continuation continuation);
}
