package com.talvario.mobilesdk.core.internal;

import dagger.internal.Factory;

/**
 * A new relay of server times on each get(); the component keeps one.
 */
public final class LongEventBusFactory implements Factory<LongEventBus> {
  private static final LongEventBusFactory INSTANCE = new LongEventBusFactory();

  public static LongEventBusFactory getInstance() {
    return INSTANCE;
  }

  @Override
  public LongEventBus get() {
    return new LongEventBus();
  }
}
