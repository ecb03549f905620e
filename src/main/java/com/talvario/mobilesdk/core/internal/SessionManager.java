package com.talvario.mobilesdk.core.internal;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Persistence for SessionToken. SessionRepository repeats these four methods and adds
 * refreshSessionId.
 */
public interface SessionManager {

    Object saveSession(SessionToken session, Continuation continuation);

    Object loadSession(Continuation continuation);

    Flow observeSession();

    Object clearSession(Continuation continuation);
}
