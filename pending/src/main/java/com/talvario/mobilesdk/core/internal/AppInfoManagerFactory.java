package com.talvario.mobilesdk.core.internal;

import com.talvario.mobilesdk.core.internal.appinfo.InstallIdManager;

/**
 * The field names do not match what they yield: dataProvider gives CoroutineDispatchers,
 * infoProvider gives SessionStorage, and sessionProvider gives SessionIdSource.
 */
public final class AppInfoManagerFactory implements ya.c_2 {
  private final nb.a_2 dataProvider;

  private final nb.a_2 infoProvider;

  private final nb.a_2 sessionProvider;

  public AppInfoManagerFactory(nb.a_2 dataProvider,
      nb.a_2 infoProvider, nb.a_2 sessionProvider) {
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
