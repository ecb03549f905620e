/*
 * Produces an OkHttpClient from a base client and a ServerErrorInterceptor by delegating to
 * SessionNetworkModule.provideClient. get() resolves both providers on each call. The static
 * provideHttpClient does the same step for callers that already hold both objects, and
 * checkNotNullFromProvides turns a null result into a NullPointerException.
 */
package com.talvario.mobilesdk.core.internal;

import okhttp3.OkHttpClient;

import com.talvario.mobilesdk.core.internal.network.common.interceptor.ServerErrorInterceptor;

import com.talvario.mobilesdk.core.internal.network.SessionNetworkModule;
import dagger.internal.Factory;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class HttpClientFactory implements Factory {
  private final Provider clientProvider;

  private final Provider interceptorProvider;

  public HttpClientFactory(Provider clientProvider,
      Provider interceptorProvider) {
    this.clientProvider = clientProvider;
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideHttpClient((OkHttpClient) clientProvider.get(), (ServerErrorInterceptor) interceptorProvider.get());
  }

  public static OkHttpClient provideHttpClient(OkHttpClient client,
      ServerErrorInterceptor interceptor) {
    return (OkHttpClient) Preconditions.checkNotNullFromProvides(SessionNetworkModule.Companion.provideClient(client, interceptor));
  }
}
