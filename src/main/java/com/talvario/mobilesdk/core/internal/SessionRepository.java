package com.talvario.mobilesdk.core.internal;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Has the same four methods as SessionManager, plus refreshSessionId keyed by driveId.
 */
public interface SessionRepository {

    Object saveSession(SessionToken session, Continuation continuation);

    Object loadSession(Continuation continuation);

    Flow observeSession();

    Object clearSession(Continuation continuation);

    Object refreshSessionId(String driveId, Continuation continuation);

}
