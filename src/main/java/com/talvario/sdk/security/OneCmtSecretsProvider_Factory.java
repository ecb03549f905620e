/*
 * Builds OneCmtSecretsProvider from an AuthenticationManager, a CoroutineScope and Dispatchers,
 * each obtained from a supplier. The constructor and create only store the suppliers. get resolves
 * the manager, scope and dispatchers in that order and passes them to newInstance, which calls the
 * constructor, so every get returns a new secrets provider. newInstance serves callers that
 * already hold the three values.
 */
package com.talvario.sdk.security;

import com.talvario.mobilesdk.core.api.auth.AuthenticationManager;
import com.talvario.sdk.util.Dispatchers;

import kotlinx.coroutines.CoroutineScope;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OneCmtSecretsProvider_Factory implements Factory<OneCmtSecretsProvider> {
  private final Provider<AuthenticationManager> managerProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<Dispatchers> dispatchersProvider;

  public OneCmtSecretsProvider_Factory(Provider<AuthenticationManager> managerProvider,
      Provider<CoroutineScope> scopeProvider, Provider<Dispatchers> dispatchersProvider) {
    this.managerProvider = managerProvider;
    this.scopeProvider = scopeProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public OneCmtSecretsProvider get() {
    // Whether the scope and dispatchers are shared across instances depends on how their Providers
    // are bound, not on this factory.
    return newInstance(managerProvider.get(), scopeProvider.get(), dispatchersProvider.get());
  }

  public static OneCmtSecretsProvider_Factory create(
      Provider<AuthenticationManager> managerProvider, Provider<CoroutineScope> scopeProvider,
      Provider<Dispatchers> dispatchersProvider) {
    return new OneCmtSecretsProvider_Factory(managerProvider, scopeProvider, dispatchersProvider);
  }

  public static OneCmtSecretsProvider newInstance(AuthenticationManager manager,
      CoroutineScope scope, Dispatchers dispatchers) {
    return new OneCmtSecretsProvider(manager, scope, dispatchers);
  }
}
