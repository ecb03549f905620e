/*
 * Dagger factory for the AuthenticationManager. get() pulls one value from each of its four
 * providers and passes them to provideAuthenticationManager. That method wraps the base manager
 * with ApiLoggingDecorators.decorateAuthenticationManager and throws if the result is null.
 * Nothing is cached here, so whether callers share one manager depends on how the providers and
 * this binding are scoped.
 */
package com.talvario.mobilesdk.core.internal;

import com.talvario.mobilesdk.core.api.auth.AuthenticationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class AuthenticationManagerFactory implements Factory<AuthenticationManager> {
  private final Provider<AuthenticationManager> managerProvider;

  private final Provider<ApiLoggerFactory> sessionStoreProvider;

  /**
   * Supplies the StringCipher that is passed on as the encryption argument.
   */
  private final Provider<StringCipher> clientProvider;

  private final Provider<CoroutineScope> scopeProvider;

  public AuthenticationManagerFactory(Provider<AuthenticationManager> managerProvider,
      Provider<ApiLoggerFactory> sessionStoreProvider, Provider<StringCipher> clientProvider,
      Provider<CoroutineScope> scopeProvider) {
    this.managerProvider = managerProvider;
    this.sessionStoreProvider = sessionStoreProvider;
    this.clientProvider = clientProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public AuthenticationManager get() {
    return provideAuthenticationManager(managerProvider.get(), sessionStoreProvider.get(), clientProvider.get(), scopeProvider.get());
  }

  public static AuthenticationManager provideAuthenticationManager(AuthenticationManager manager,
      ApiLoggerFactory sessionStore, StringCipher encryption, CoroutineScope scope) {
    return Preconditions.checkNotNullFromProvides(ApiLoggingDecorators.INSTANCE.decorateAuthenticationManager(manager, sessionStore, encryption, scope));
  }
}
