/*
 * Session token persistence. Insert and clear suspend, while observeSessionToken returns a Flow
 * that callers collect to follow the stored token.
 */
package com.talvario.mobilesdk.core.internal;

import com.talvario.mobilesdk.core.internal.database.model.SessionTokenEntity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface SessionTokenDao {
    public Object insertSessionToken(SessionTokenEntity entity, Continuation<? super Unit> continuation);

    public Object clearSessionTokens(Continuation<? super Unit> continuation);

    public Flow<SessionTokenEntity> observeSessionToken();
}
