package com.talvario.mobilesdk.core.internal;

import com.talvario.mobilesdk.core.internal.appinfo.InstallIdManager;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The field names do not match what they yield: dataProvider gives CoroutineDispatchers,
 * infoProvider gives SessionStorage, and sessionProvider gives SessionIdSource.
 */
public final class AppInfoManagerFactory implements Factory {
  private final Provider dataProvider;

  private final Provider infoProvider;

  private final Provider sessionProvider;

  public AppInfoManagerFactory(Provider dataProvider,
      Provider infoProvider, Provider sessionProvider) {
    this.dataProvider = dataProvider;
    this.infoProvider = infoProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public InstallIdManager get() {
    // Each cast throws if its provider is wired in a different order.
    CoroutineDispatchers coroutineDispatchers = (CoroutineDispatchers) dataProvider.get();
    SessionStorage sessionStorage = (SessionStorage) infoProvider.get();
    SessionIdSource sessionIdSource = (SessionIdSource) sessionProvider.get();
    return new InstallIdManager(coroutineDispatchers, sessionStorage, sessionIdSource);
  }
}
