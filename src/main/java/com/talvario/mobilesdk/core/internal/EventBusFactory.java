package com.talvario.mobilesdk.core.internal;

import dagger.internal.Factory;

/**
 * A new relay of signed-in users' profiles on each get(); the component keeps one.
 */
public final class EventBusFactory implements Factory<EventBus> {
  private static final EventBusFactory INSTANCE = new EventBusFactory();

  public static EventBusFactory getInstance() {
    return INSTANCE;
  }

  @Override
  public EventBus get() {
    return new EventBus();
  }
}
