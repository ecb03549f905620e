/*
 * Supplies the CoroutineScope from CoroutineModule.provideGlobalScope, a different module method
 * from the one that builds a scope from Dispatchers. It takes no dependencies, and each get()
 * calls the module again.
 */
package com.talvario.sdk.internal.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineScope;

/**
 * Dagger factory for CoroutineModule.provideGlobalScope.
 */
public final class CoroutineModule_ProvideGlobalScopeFactory implements Factory<CoroutineScope> {
  public CoroutineModule_ProvideGlobalScopeFactory() {
  }

  @Override
  public CoroutineScope get() {
    return provideGlobalScope();
  }

  public static CoroutineModule_ProvideGlobalScopeFactory create() {
    return new CoroutineModule_ProvideGlobalScopeFactory();
  }

  public static CoroutineScope provideGlobalScope() {
    return Preconditions.checkNotNullFromProvides(CoroutineModule.INSTANCE.provideGlobalScope());
  }
}
