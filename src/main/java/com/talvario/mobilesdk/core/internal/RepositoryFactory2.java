/*
 * Builds a SessionTokenRepositoryImpl from CoroutineDispatchers and a SessionTokenDao.
 * contextProvider must yield the dispatchers and storeProvider the DAO, and both providers are
 * read on each get().
 */
package com.talvario.mobilesdk.core.internal;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class RepositoryFactory2 implements Factory {
  private final Provider contextProvider;

  private final Provider storeProvider;

  public RepositoryFactory2(Provider contextProvider,
      Provider storeProvider) {
    this.contextProvider = contextProvider;
    this.storeProvider = storeProvider;
  }

  @Override
  public SessionTokenRepositoryImpl get() {
    CoroutineDispatchers context = (CoroutineDispatchers) contextProvider.get();
    SessionTokenDao store = (SessionTokenDao) storeProvider.get();
    return new SessionTokenRepositoryImpl(context, store);
  }
}
