package com.talvario.mobilesdk.core.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlin.Unit;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.channels.BufferOverflow;

/**
 * One object serves both roles: handle() publishes into eventFlow, and getEvents() exposes that
 * same flow.
 */
public final class EventBus implements EventFlowProvider, EventHandler {
  private final MutableSharedFlow eventFlow = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);

  @Override
  public Object handle(AuthUserProfile authUserProfile, Continuation continuation) {
    // When emit suspends, the suspension marker must be returned unchanged so the caller's
    // continuation waits for it. Any completed result is replaced by Unit.INSTANCE.
    Object result = this.eventFlow.emit(authUserProfile, continuation);
    return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
  }

  @Override
  public Flow getEvents() {
    return FlowKt.asSharedFlow(this.eventFlow);
  }
}
