/*
 * Builds the authenticated OkHttpClient by passing a base client and three interceptors to
 * SessionNetworkModule.provideAuthenticatedClient: a SessionRetryInterceptor, a
 * ServerErrorInterceptor and a ServerTimeInterceptor. The four providers are read in constructor
 * order each time get() runs. checkNotNullFromProvides turns a null module result into a
 * NullPointerException.
 */
package com.talvario.mobilesdk.core.internal;

import okhttp3.OkHttpClient;

import com.talvario.mobilesdk.core.internal.network.common.interceptor.ServerErrorInterceptor;
import com.talvario.mobilesdk.core.internal.network.common.interceptor.SessionRetryInterceptor;

import com.talvario.mobilesdk.core.internal.network.SessionNetworkModule;
import dagger.internal.Factory;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class InterceptedHttpClientFactory implements Factory {
  private final Provider clientProvider;

  private final Provider authInterceptorProvider;

  private final Provider loggingInterceptorProvider;

  private final Provider identityProvider;

  public InterceptedHttpClientFactory(Provider clientProvider,
      Provider authInterceptorProvider,
      Provider loggingInterceptorProvider,
      Provider identityProvider) {
    this.clientProvider = clientProvider;
    this.authInterceptorProvider = authInterceptorProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.identityProvider = identityProvider;
  }

  @Override
  public OkHttpClient get() {
    // The casts fix which provider holds which type. authInterceptorProvider yields the retry
    // interceptor, loggingInterceptorProvider the server error interceptor, and identityProvider
    // the server time interceptor. A mismatch fails with ClassCastException.
    return provideInterceptedClient((OkHttpClient) clientProvider.get(),
        (SessionRetryInterceptor) authInterceptorProvider.get(),
        (ServerErrorInterceptor) loggingInterceptorProvider.get(),
        (ServerTimeInterceptor) identityProvider.get());
  }

  public static OkHttpClient provideInterceptedClient(OkHttpClient client,
      SessionRetryInterceptor authInterceptor, ServerErrorInterceptor loggingInterceptor,
      ServerTimeInterceptor identity) {
    return (OkHttpClient) Preconditions.checkNotNullFromProvides(SessionNetworkModule.Companion.provideAuthenticatedClient(client, authInterceptor, loggingInterceptor, identity));
  }
}
