/*
 * Supplies a CoroutineScope that CoroutineModule builds from the Dispatchers it is given. get()
 * resolves the Dispatchers provider on each call and hands the result to the static
 * provideCoroutineScope. A caller that already has Dispatchers can call that static method
 * directly.
 */
package com.talvario.sdk.internal.di;

import com.talvario.sdk.util.Dispatchers;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;

/**
 * Dagger factory for CoroutineModule.provideCoroutineScope; every get() makes a new scope.
 */
public final class CoroutineModule_ProvideCoroutineScopeFactory implements Factory<CoroutineScope> {
  private final Provider<Dispatchers> dispatchersProvider;

  public CoroutineModule_ProvideCoroutineScopeFactory(Provider<Dispatchers> dispatchersProvider) {
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public CoroutineScope get() {
    return provideCoroutineScope(dispatchersProvider.get());
  }

  public static CoroutineModule_ProvideCoroutineScopeFactory create(Provider<Dispatchers> dispatchersProvider) {
    return new CoroutineModule_ProvideCoroutineScopeFactory(dispatchersProvider);
  }

  public static CoroutineScope provideCoroutineScope(Dispatchers dispatchers) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(CoroutineModule.INSTANCE.provideCoroutineScope(dispatchers));
  }
}
