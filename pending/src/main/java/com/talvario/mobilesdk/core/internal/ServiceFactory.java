package com.talvario.mobilesdk.core.internal;

import retrofit2.Retrofit;

/**
 * Builds SessionRefreshApi from the Retrofit instance the provider supplies.
 */
public final class ServiceFactory implements ya.c_2 {
  private final nb.a_2 retrofitProvider;

  public ServiceFactory(nb.a_2 provider) {
    this.retrofitProvider = provider;
  }

  @Override
  public SessionRefreshApi get() {
    return createService((Retrofit) retrofitProvider.get());
  }

  /**
   * Static so it can be called without a factory instance.
   */
  public static SessionRefreshApi createService(Retrofit retrofit) {
    return (SessionRefreshApi) ya.e_2.d(RetrofitServices.Companion.createSessionRefreshApi(retrofit));
  }
}
