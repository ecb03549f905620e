/*
 * Dagger factory for the HeaderInterceptor. get() reads the core configuration, app info manager,
 * token source and id provider from its providers. It passes them to provideNetworkInterceptor,
 * which delegates to NetworkModule and throws if the result is null. OkHttpClientFactory takes
 * this interceptor type as input, so this factory sits one step before the HTTP client.
 */
package com.talvario.mobilesdk.core.internal;

import com.talvario.mobilesdk.core.api.CmtCoreConfiguration;
import com.talvario.mobilesdk.core.api.appinfo.AppInfoManager;
import com.talvario.mobilesdk.core.internal.network.common.interceptor.HeaderInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import com.talvario.mobilesdk.core.internal.network.NetworkModule;

public final class NetworkInterceptorFactory implements Factory<HeaderInterceptor> {
  private final Provider<CmtCoreConfiguration> configurationProvider;

  private final Provider<AppInfoManager> appInfoProvider;

  /**
   * Supplies the TokenSource that is passed as the tokenSource argument.
   */
  private final Provider<TokenSource> deviceProvider;

  /**
   * Supplies the IdProvider that is passed as the idProvider argument.
   */
  private final Provider<IdProvider> sessionProvider;

  public NetworkInterceptorFactory(Provider<CmtCoreConfiguration> configurationProvider,
      Provider<AppInfoManager> appInfoProvider, Provider<TokenSource> deviceProvider,
      Provider<IdProvider> sessionProvider) {
    this.configurationProvider = configurationProvider;
    this.appInfoProvider = appInfoProvider;
    this.deviceProvider = deviceProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public HeaderInterceptor get() {
    return provideNetworkInterceptor(configurationProvider.get(), appInfoProvider.get(), deviceProvider.get(), sessionProvider.get());
  }

  public static HeaderInterceptor provideNetworkInterceptor(CmtCoreConfiguration configuration,
      AppInfoManager appInfoManager, TokenSource tokenSource, IdProvider idProvider) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideNetworkInterceptor(configuration, appInfoManager, tokenSource, idProvider));
  }
}
