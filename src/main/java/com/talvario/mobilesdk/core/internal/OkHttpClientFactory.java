/*
 * Dagger factory that builds the OkHttpClient from the core configuration and the
 * HeaderInterceptor through NetworkModule.provideOkHttpClient, and throws on a null result. It is
 * the middle link of the network chain. NetworkInterceptorFactory yields the interceptor type it
 * consumes, and RetrofitFactory and RetrofitServiceFactory take its client type.
 */
package com.talvario.mobilesdk.core.internal;

import com.talvario.mobilesdk.core.api.CmtCoreConfiguration;
import com.talvario.mobilesdk.core.internal.network.common.interceptor.HeaderInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import com.talvario.mobilesdk.core.internal.network.NetworkModule;

import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<CmtCoreConfiguration> configurationProvider;

  private final Provider<HeaderInterceptor> interceptorProvider;

  public OkHttpClientFactory(Provider<CmtCoreConfiguration> configurationProvider,
      Provider<HeaderInterceptor> interceptorProvider) {
    this.configurationProvider = configurationProvider;
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Each call asks NetworkModule again; nothing is cached in this class.
    return provideOkHttpClient(configurationProvider.get(), interceptorProvider.get());
  }

  public static OkHttpClient provideOkHttpClient(CmtCoreConfiguration configuration,
      HeaderInterceptor interceptor) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideOkHttpClient(configuration, interceptor));
  }
}
