/*
 * Suspend-style session store that observes SessionTokenOutcome values rather than raw tokens. It
 * also offers refreshSessionId, which takes a driveId.
 */
package com.talvario.mobilesdk.core.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public interface SessionRepository {

    Object saveSession(SessionToken session, Continuation<? super Unit> continuation);

    Object loadSession(Continuation<? super SessionToken> continuation);

    Flow<SessionTokenOutcome> observeSession();

    Object clearSession(Continuation<? super Unit> continuation);

    Object refreshSessionId(String driveId, Continuation<? super Unit> continuation);

}
