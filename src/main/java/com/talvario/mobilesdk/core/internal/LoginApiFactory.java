/*
 * Supplies LoginApi by giving the Retrofit instance from its provider to
 * RetrofitServices.createAuthService. checkNotNullFromProvides rejects a null service with
 * NullPointerException.
 */
package com.talvario.mobilesdk.core.internal;

import retrofit2.Retrofit;
import dagger.internal.Factory;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class LoginApiFactory implements Factory {
  private final Provider retrofitProvider;

  public LoginApiFactory(Provider retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public LoginApi get() {
    return provideLoginApi((Retrofit) retrofitProvider.get());
  }

  public static LoginApi provideLoginApi(Retrofit retrofit) {
    return (LoginApi) Preconditions.checkNotNullFromProvides(RetrofitServices.Companion.createAuthService(retrofit));
  }
}
