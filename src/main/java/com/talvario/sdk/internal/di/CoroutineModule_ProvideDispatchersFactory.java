/*
 * Supplies the Dispatchers from CoroutineModule. It has no dependencies, so create() and get()
 * take no arguments, and get() asks the module afresh on each call.
 */
package com.talvario.sdk.internal.di;

import com.talvario.sdk.util.Dispatchers;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for CoroutineModule.provideDispatchers.
 */
public final class CoroutineModule_ProvideDispatchersFactory implements Factory<Dispatchers> {
  public CoroutineModule_ProvideDispatchersFactory() {
  }

  @Override
  public Dispatchers get() {
    return provideDispatchers();
  }

  public static CoroutineModule_ProvideDispatchersFactory create() {
    return new CoroutineModule_ProvideDispatchersFactory();
  }

  public static Dispatchers provideDispatchers() {
    // A null from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(CoroutineModule.INSTANCE.provideDispatchers());
  }
}
