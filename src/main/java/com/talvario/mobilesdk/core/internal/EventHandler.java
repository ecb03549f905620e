/*
 * Suspending callback, called from Java with a Continuation, that processes one AuthUserProfile.
 */
package com.talvario.mobilesdk.core.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface EventHandler {
    public Object handle(AuthUserProfile incomingEvent, Continuation<? super Unit> continuation);
}
