/*
 * Suspend-style store for one SessionToken: save, load and clear complete through a Continuation,
 * while observeSession exposes the token as a Flow.
 */
package com.talvario.mobilesdk.core.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public interface SessionManager {

    Object saveSession(SessionToken session, Continuation<? super Unit> continuation);

    Object loadSession(Continuation<? super SessionToken> continuation);

    Flow<SessionToken> observeSession();

    Object clearSession(Continuation<? super Unit> continuation);
}
