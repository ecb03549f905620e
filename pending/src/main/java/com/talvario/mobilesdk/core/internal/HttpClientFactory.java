package com.talvario.mobilesdk.core.internal;

import okhttp3.OkHttpClient;

import com.talvario.mobilesdk.core.internal.network.common.interceptor.ServerErrorInterceptor;

import di.NetworkModule;

/**
 * Adds a ServerErrorInterceptor to the client the provider supplies, through NetworkModule.
 */
public final class HttpClientFactory implements ya.c_2 {
  private final nb.a_2 clientProvider;

  private final nb.a_2 interceptorProvider;

  public HttpClientFactory(nb.a_2 clientProvider,
      nb.a_2 interceptorProvider) {
    this.clientProvider = clientProvider;
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // The client comes first and the interceptor second; the casts throw if the providers are
    // swapped.
    return provideHttpClient((OkHttpClient) clientProvider.get(), (ServerErrorInterceptor) interceptorProvider.get());
  }

  public static OkHttpClient provideHttpClient(OkHttpClient client,
      ServerErrorInterceptor interceptor) {
    return (OkHttpClient) ya.e_2.d(NetworkModule.Companion.provideClient(client, interceptor));
  }
}
