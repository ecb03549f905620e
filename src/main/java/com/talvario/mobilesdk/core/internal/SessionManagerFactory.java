/*
 * Builds a SessionRepositoryImpl from CoroutineDispatchers, a SessionManager and a
 * SessionRefreshApi. repositoryProvider must yield a SessionManager, not a SessionRepository, and
 * serviceProvider must yield the refresh API. Each get() reads all three providers and creates a
 * new repository.
 */
package com.talvario.mobilesdk.core.internal;

import com.talvario.mobilesdk.core.internal.session.SessionRepositoryImpl;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SessionManagerFactory implements Factory {
  private final Provider contextProvider;

  private final Provider repositoryProvider;

  private final Provider serviceProvider;

  public SessionManagerFactory(Provider contextProvider,
      Provider repositoryProvider, Provider serviceProvider) {
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public SessionRepositoryImpl get() {
    CoroutineDispatchers context = (CoroutineDispatchers) contextProvider.get();
    SessionManager repository = (SessionManager) repositoryProvider.get();
    SessionRefreshApi service = (SessionRefreshApi) serviceProvider.get();
    return new SessionRepositoryImpl(context, repository, service);
  }
}
