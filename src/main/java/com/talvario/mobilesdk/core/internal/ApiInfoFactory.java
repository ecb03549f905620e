/*
 * Builds a UserAgentProvider on demand from a CmtCoreConfiguration, a String, a BaseUrlProvider
 * and a KeyValueStore, each held behind a raw provider. Nothing is resolved at construction. Each
 * get() call asks every provider once and passes the values to the constructor in that order.
 */
package com.talvario.mobilesdk.core.internal;

import com.talvario.mobilesdk.core.api.CmtCoreConfiguration;
import com.talvario.mobilesdk.core.internal.util.UserAgentProvider;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ApiInfoFactory implements Factory {
  private final Provider configurationProvider;

  private final Provider stringProvider;

  private final Provider baseUrlProvider;

  private final Provider keyValueStoreProvider;

  public ApiInfoFactory(Provider configurationProvider,
      Provider stringProvider, Provider baseUrlProvider,
      Provider keyValueStoreProvider) {
    this.configurationProvider = configurationProvider;
    this.stringProvider = stringProvider;
    this.baseUrlProvider = baseUrlProvider;
    this.keyValueStoreProvider = keyValueStoreProvider;
  }

  @Override
  public UserAgentProvider get() {
    // The casts are unchecked at compile time, so a provider bound to the wrong type fails here
    // with ClassCastException rather than when the graph is wired.
    CmtCoreConfiguration configuration = (CmtCoreConfiguration) configurationProvider.get();
    String str = (String) stringProvider.get();
    BaseUrlProvider urlProvider = (BaseUrlProvider) baseUrlProvider.get();
    KeyValueStore keyValueStore = (KeyValueStore) keyValueStoreProvider.get();
    return new UserAgentProvider(configuration, str, urlProvider, keyValueStore);
  }
}
