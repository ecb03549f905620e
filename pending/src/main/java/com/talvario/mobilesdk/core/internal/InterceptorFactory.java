package com.talvario.mobilesdk.core.internal;

import com.talvario.mobilesdk.core.internal.network.common.interceptor.SessionRetryInterceptor;

import di.NetworkModule;

/**
 * Unlike the other factories, this one never calls provider.get().
 */
public final class InterceptorFactory implements ya.c_2 {
  private final nb.a_2 provider;

  public InterceptorFactory(nb.a_2 provider) {
    this.provider = provider;
  }

  @Override
  public Object get() {
    // The provider itself is handed on, so nothing is resolved from it when the interceptor is
    // built.
    return provideInterceptor(provider);
  }

  public static SessionRetryInterceptor provideInterceptor(nb.a_2 provider) {
    return (SessionRetryInterceptor) ya.e_2.d(NetworkModule.Companion.provideSessionRetryInterceptor(provider));
  }
}
