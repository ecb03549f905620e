package com.talvario.mobilesdk.core.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * One object serves both roles: handle() publishes into eventFlow, and getEvents() exposes that
 * same flow.
 */
public final class EventBus implements EventFlowProvider, EventHandler {
  private final kotlinx.coroutines.flow.x_2 eventFlow = kotlinx.coroutines.flow.e0_2.b(0, 0, null, 7, null);

  @Override
  public Object handle(AuthUserProfile authUserProfile, Continuation continuation) {
    // When emit suspends, the suspension marker must be returned unchanged so the caller's
    // continuation waits for it. Any completed result is replaced by ob.g0_2.a.
    Object result = this.eventFlow.emit(authUserProfile, continuation);
    return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : ob.g0_2.a;
  }

  @Override
  public kotlinx.coroutines.flow.g_2 getEvents() {
    return kotlinx.coroutines.flow.i_2.a(this.eventFlow);
  }
}
