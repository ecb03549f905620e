package com.talvario.mobilesdk.core.internal;

import retrofit2.Retrofit;

/**
 * Builds LoginApi from the Retrofit instance the provider supplies.
 */
public final class LoginApiFactory implements ya.c_2 {
  private final nb.a_2 retrofitProvider;

  public LoginApiFactory(nb.a_2 retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public LoginApi get() {
    return provideLoginApi((Retrofit) retrofitProvider.get());
  }

  /**
   * Creation goes through RetrofitServices.Companion, so the API shares that Retrofit's setup.
   */
  public static LoginApi provideLoginApi(Retrofit retrofit) {
    return (LoginApi) ya.e_2.d(RetrofitServices.Companion.createLoginApi(retrofit));
  }
}
