/*
 * Supplies the core's CoroutineDispatchers: get() delegates to the static provide(), so both paths
 * yield a fresh DefaultDispatchers, while getInstance() returns one shared stateless factory.
 */
package com.talvario.mobilesdk.core.internal;

import dagger.internal.Factory;

/**
 * The dispatchers of the core: I/O and computation.
 */
public final class DispatchersFactory implements Factory<CoroutineDispatchers> {
  private static final DispatchersFactory INSTANCE = new DispatchersFactory();

  public static DispatchersFactory getInstance() {
    return INSTANCE;
  }

  public static CoroutineDispatchers provide() {
    return new DefaultDispatchers();
  }

  @Override
  public CoroutineDispatchers get() {
    return provide();
  }
}
