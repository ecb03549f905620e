package com.talvario.mobilesdk.core.api.auth;

import com.talvario.mobilesdk.core.api.auth.model.AuthenticationState;
import com.talvario.mobilesdk.core.api.auth.model.UserIdentifier;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Every method except getState suspends. Java callers pass a Continuation. getState returns the
 * state as a Flow.
 */
public interface AuthenticationManager {
    public Flow<AuthenticationState> getState();

    public Object login(UserIdentifier identifier, String mobileAuthPin, Continuation<? super Unit> continuation);

    public Object logout(Continuation<? super Unit> continuation);

    public Object refreshSessionId(String token, Continuation<? super Unit> continuation);

    public Object requestPin(UserIdentifier identifier, Continuation<? super Unit> continuation);
}
