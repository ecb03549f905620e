package com.talvario.mobilesdk.core.internal;

import com.talvario.mobilesdk.core.api.CmtCoreConfiguration;
import com.talvario.mobilesdk.core.internal.util.UserAgentProvider;

/**
 * Builds a new UserAgentProvider on each get() from four providers, resolved in constructor order.
 */
public final class ApiInfoFactory implements ya.c_2 {
  private final nb.a_2 configurationProvider;

  private final nb.a_2 stringProvider;

  private final nb.a_2 baseUrlProvider;

  private final nb.a_2 keyValueStoreProvider;

  public ApiInfoFactory(nb.a_2 configurationProvider,
      nb.a_2 stringProvider, nb.a_2 baseUrlProvider,
      nb.a_2 keyValueStoreProvider) {
    this.configurationProvider = configurationProvider;
    this.stringProvider = stringProvider;
    this.baseUrlProvider = baseUrlProvider;
    this.keyValueStoreProvider = keyValueStoreProvider;
  }

  @Override
  public UserAgentProvider get() {
    CmtCoreConfiguration configuration = (CmtCoreConfiguration) configurationProvider.get();
    // Any String provider passes this cast, so wiring the wrong String here fails silently rather
    // than at the cast.
    String str = (String) stringProvider.get();
    BaseUrlProvider urlProvider = (BaseUrlProvider) baseUrlProvider.get();
    KeyValueStore keyValueStore = (KeyValueStore) keyValueStoreProvider.get();
    // Arguments are positional; their order must match the UserAgentProvider constructor.
    return new UserAgentProvider(configuration, str, urlProvider, keyValueStore);
  }
}
