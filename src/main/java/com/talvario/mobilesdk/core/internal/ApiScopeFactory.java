package com.talvario.mobilesdk.core.internal;

import dagger.internal.Factory;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.SupervisorKt;

/**
 * A new scope on each get(), on which the logged authentication state is shared.
 */
public final class ApiScopeFactory implements Factory<CoroutineScope> {
  private static final ApiScopeFactory INSTANCE = new ApiScopeFactory();

  public static ApiScopeFactory getInstance() {
    return INSTANCE;
  }

  @Override
  public CoroutineScope get() {
    return CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null));
  }
}
