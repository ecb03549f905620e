/*
 * Supplies an InstallIdManager built from coroutine dispatchers, a SessionStorage and a
 * SessionIdSource, which get() pulls from its three providers on every call.
 */
package com.talvario.mobilesdk.core.internal;

import com.talvario.mobilesdk.core.internal.appinfo.InstallIdManager;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AppInfoManagerFactory implements Factory {
  private final Provider dispatchersProvider;

  private final Provider storageProvider;

  private final Provider deviceIdSourceProvider;

  public AppInfoManagerFactory(Provider dispatchersProvider,
      Provider storageProvider, Provider deviceIdSourceProvider) {
    this.dispatchersProvider = dispatchersProvider;
    this.storageProvider = storageProvider;
    this.deviceIdSourceProvider = deviceIdSourceProvider;
  }

  @Override
  public InstallIdManager get() {
    CoroutineDispatchers coroutineDispatchers = (CoroutineDispatchers) dispatchersProvider.get();
    SessionStorage sessionStorage = (SessionStorage) storageProvider.get();
    // deviceIdSourceProvider must yield a SessionIdSource, the last constructor argument; any
    // other type throws ClassCastException here.
    SessionIdSource sessionIdSource = (SessionIdSource) deviceIdSourceProvider.get();
    return new InstallIdManager(coroutineDispatchers, sessionStorage, sessionIdSource);
  }
}
