package com.talvario.mobilesdk.core.internal;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.g_2;

/**
 * Persistence for SessionToken. SessionRepository repeats these four methods and adds
 * refreshSessionId.
 */
public interface SessionManager {

    Object saveSession(SessionToken session, Continuation continuation);

    Object loadSession(Continuation continuation);

    g_2 observeSession();

    Object clearSession(Continuation continuation);
}
