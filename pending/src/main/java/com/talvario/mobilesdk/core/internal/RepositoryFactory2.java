package com.talvario.mobilesdk.core.internal;

/**
 * Builds a new SessionTokenRepositoryImpl on each get() from dispatchers and a SessionTokenDao.
 */
public final class RepositoryFactory2 implements ya.c_2 {
  private final nb.a_2 contextProvider;

  private final nb.a_2 storeProvider;

  public RepositoryFactory2(nb.a_2 contextProvider,
      nb.a_2 storeProvider) {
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
