package com.talvario.mobilesdk.core.internal;

import com.talvario.mobilesdk.core.internal.auth.AuthenticationManagerImpl;

/**
 * The field names do not match what they yield: contextProvider gives CoroutineDispatchers,
 * dispatcherProvider gives j0_2, and identityProvider gives EventHandler.
 */
public final class AuthManagerFactory implements ya.c_2 {
  private final nb.a_2 contextProvider;

  private final nb.a_2 dispatcherProvider;

  private final nb.a_2 loginApiProvider;

  private final nb.a_2 sessionProvider;

  private final nb.a_2 identityProvider;

  public AuthManagerFactory(nb.a_2 contextProvider,
      nb.a_2 dispatcherProvider, nb.a_2 loginApiProvider,
      nb.a_2 sessionProvider, nb.a_2 identityProvider) {
    this.contextProvider = contextProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.loginApiProvider = loginApiProvider;
    this.sessionProvider = sessionProvider;
    this.identityProvider = identityProvider;
  }

  @Override
  public AuthenticationManagerImpl get() {
    // Each provider is cast to its type here, so wiring them out of order fails at get(), not at
    // construction.
    CoroutineDispatchers context = (CoroutineDispatchers) contextProvider.get();
    kotlinx.coroutines.j0_2 coroutineHelper = (kotlinx.coroutines.j0_2) dispatcherProvider.get();
    LoginApi loginService = (LoginApi) loginApiProvider.get();
    SessionRepository sessionRepository = (SessionRepository) sessionProvider.get();
    // EventBus is one EventHandler; its handle() emits an AuthUserProfile into its shared flow.
    EventHandler eventHandler = (EventHandler) identityProvider.get();
    return new AuthenticationManagerImpl(context, coroutineHelper, loginService, sessionRepository, eventHandler);
  }
}
