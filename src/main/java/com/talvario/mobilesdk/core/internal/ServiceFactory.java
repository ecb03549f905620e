/*
 * Supplies SessionRefreshApi by passing the Retrofit instance to
 * RetrofitServices.createProfileService and casting the result. A null or differently typed
 * service fails at get().
 */
package com.talvario.mobilesdk.core.internal;

import retrofit2.Retrofit;
import dagger.internal.Factory;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class ServiceFactory implements Factory {
  private final Provider retrofitProvider;

  public ServiceFactory(Provider provider) {
    this.retrofitProvider = provider;
  }

  @Override
  public SessionRefreshApi get() {
    return createService((Retrofit) retrofitProvider.get());
  }

  public static SessionRefreshApi createService(Retrofit retrofit) {
    return (SessionRefreshApi) Preconditions.checkNotNullFromProvides(RetrofitServices.Companion.createProfileService(retrofit));
  }
}
