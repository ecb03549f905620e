/*
 * Dagger factory that produces a Retrofit from an OkHttpClient and an existing Retrofit, such as
 * one from RetrofitFactory, through NetworkModule.provideService. A null result throws. Both
 * inputs are read fresh from their providers on each get().
 */
package com.talvario.mobilesdk.core.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import com.talvario.mobilesdk.core.internal.network.NetworkModule;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RetrofitServiceFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Retrofit> retrofitProvider;

  public RetrofitServiceFactory(Provider<OkHttpClient> clientProvider,
      Provider<Retrofit> retrofitProvider) {
    this.clientProvider = clientProvider;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public Retrofit get() {
    return provideService(clientProvider.get(), retrofitProvider.get());
  }

  public static Retrofit provideService(OkHttpClient client, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideService(client, retrofit));
  }
}
