package com.talvario.mobilesdk.core.internal;

import dagger.internal.Factory;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.SupervisorKt;

/**
 * A new scope on the I/O dispatcher on each get(), on which the authentication state is kept.
 */
public final class SessionScopeFactory implements Factory<CoroutineScope> {
  private final Provider<CoroutineDispatchers> dispatchersProvider;

  public SessionScopeFactory(Provider<CoroutineDispatchers> dispatchersProvider) {
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public CoroutineScope get() {
    return CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(dispatchersProvider.get().getIoDispatcher()));
  }
}
