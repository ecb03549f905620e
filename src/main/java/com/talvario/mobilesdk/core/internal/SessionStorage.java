package com.talvario.mobilesdk.core.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Suspend functions seen from Java; callers pass a Continuation and must handle suspension.
 */
public interface SessionStorage {
    public Object saveSessionId(String value, Continuation<? super Unit> continuation);

    public Object getSessionId(Continuation<? super String> continuation);

    public Object clearSession(Continuation<? super String> continuation);

    public Object saveRefreshToken(String value, Continuation<? super Unit> continuation);
}
