package com.talvario.mobilesdk.core.internal;

import com.talvario.mobilesdk.core.internal.session.SessionRepositoryImpl;

/**
 * Builds a SessionRepositoryImpl that wraps a SessionManager together with the refresh API.
 */
public final class SessionManagerFactory implements ya.c_2 {
  private final nb.a_2 contextProvider;

  private final nb.a_2 repositoryProvider;

  private final nb.a_2 serviceProvider;

  public SessionManagerFactory(nb.a_2 contextProvider,
      nb.a_2 repositoryProvider, nb.a_2 serviceProvider) {
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public SessionRepositoryImpl get() {
    CoroutineDispatchers context = (CoroutineDispatchers) contextProvider.get();
    // repositoryProvider must yield a SessionManager, not a SessionRepository, or this cast
    // throws.
    SessionManager repository = (SessionManager) repositoryProvider.get();
    SessionRefreshApi service = (SessionRefreshApi) serviceProvider.get();
    return new SessionRepositoryImpl(context, repository, service);
  }
}
