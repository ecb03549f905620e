package com.talvario.mobilesdk.core.internal;

import okhttp3.OkHttpClient;

import com.talvario.mobilesdk.core.internal.network.common.interceptor.ServerErrorInterceptor;
import com.talvario.mobilesdk.core.internal.network.common.interceptor.SessionRetryInterceptor;

import di.NetworkModule;

/**
 * The field names do not match what they yield: authInterceptorProvider gives
 * SessionRetryInterceptor, loggingInterceptorProvider gives ServerErrorInterceptor, and
 * identityProvider gives ServerTimeInterceptor.
 */
public final class InterceptedHttpClientFactory implements ya.c_2 {
  private final nb.a_2 clientProvider;

  private final nb.a_2 authInterceptorProvider;

  private final nb.a_2 loggingInterceptorProvider;

  private final nb.a_2 identityProvider;

  public InterceptedHttpClientFactory(nb.a_2 clientProvider,
      nb.a_2 authInterceptorProvider,
      nb.a_2 loggingInterceptorProvider,
      nb.a_2 identityProvider) {
    this.clientProvider = clientProvider;
    this.authInterceptorProvider = authInterceptorProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.identityProvider = identityProvider;
  }

  @Override
  public OkHttpClient get() {
    // Each provider is cast to a distinct interceptor type, so a swap in wiring throws
    // ClassCastException here. The argument order also fixes the order passed to
    // provideAuthenticatedClient.
    return provideInterceptedClient((OkHttpClient) clientProvider.get(),
        (SessionRetryInterceptor) authInterceptorProvider.get(),
        (ServerErrorInterceptor) loggingInterceptorProvider.get(),
        (ServerTimeInterceptor) identityProvider.get());
  }

  public static OkHttpClient provideInterceptedClient(OkHttpClient client,
      SessionRetryInterceptor authInterceptor, ServerErrorInterceptor loggingInterceptor,
      ServerTimeInterceptor identity) {
    return (OkHttpClient) ya.e_2.d(NetworkModule.Companion.provideAuthenticatedClient(client, authInterceptor, loggingInterceptor, identity));
  }
}
