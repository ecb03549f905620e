/*
 * Supplies the SessionRetryInterceptor from SessionNetworkModule. Unlike the other factories, it
 * never calls get() on its provider. It hands the Provider object itself to the module, leaving
 * the resolution of that provider to the module code.
 */
package com.talvario.mobilesdk.core.internal;

import com.talvario.mobilesdk.core.internal.network.common.interceptor.SessionRetryInterceptor;

import com.talvario.mobilesdk.core.internal.network.SessionNetworkModule;
import dagger.internal.Factory;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class InterceptorFactory implements Factory {
  private final Provider provider;

  public InterceptorFactory(Provider provider) {
    this.provider = provider;
  }

  @Override
  public Object get() {
    return provideInterceptor(provider);
  }

  public static SessionRetryInterceptor provideInterceptor(Provider provider) {
    return (SessionRetryInterceptor) Preconditions.checkNotNullFromProvides(SessionNetworkModule.Companion.provideSessionRetryInterceptor(provider));
  }
}
