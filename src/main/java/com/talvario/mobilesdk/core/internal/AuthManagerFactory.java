/*
 * Builds an AuthenticationManagerImpl from five collaborators: dispatchers, a CoroutineScope, the
 * LoginApi service, a SessionRepository and an EventHandler. get() passes them to the constructor
 * in that fixed order, so the provider order given to this factory's constructor must match the
 * casts below.
 */
package com.talvario.mobilesdk.core.internal;

import com.talvario.mobilesdk.core.internal.auth.AuthenticationManagerImpl;
import kotlinx.coroutines.CoroutineScope;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The field names do not match what they yield: contextProvider gives CoroutineDispatchers,
 * dispatcherProvider gives CoroutineScope, and identityProvider gives EventHandler.
 */
public final class AuthManagerFactory implements Factory {
  private final Provider contextProvider;

  private final Provider dispatcherProvider;

  private final Provider loginApiProvider;

  private final Provider sessionProvider;

  private final Provider identityProvider;

  public AuthManagerFactory(Provider contextProvider,
      Provider dispatcherProvider, Provider loginApiProvider,
      Provider sessionProvider, Provider identityProvider) {
    this.contextProvider = contextProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.loginApiProvider = loginApiProvider;
    this.sessionProvider = sessionProvider;
    this.identityProvider = identityProvider;
  }

  @Override
  public AuthenticationManagerImpl get() {
    CoroutineDispatchers context = (CoroutineDispatchers) contextProvider.get();
    // The second provider must yield a CoroutineScope. Swapping it with the first would still
    // compile but would fail here with ClassCastException.
    CoroutineScope coroutineHelper = (CoroutineScope) dispatcherProvider.get();
    LoginApi loginService = (LoginApi) loginApiProvider.get();
    SessionRepository sessionRepository = (SessionRepository) sessionProvider.get();
    EventHandler eventHandler = (EventHandler) identityProvider.get();
    return new AuthenticationManagerImpl(context, coroutineHelper, loginService, sessionRepository, eventHandler);
  }
}
