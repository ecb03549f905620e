/*
 * Dagger factory for Retrofit. get() reads the core configuration, the OkHttpClient and a
 * Converter.Factory from its providers and passes them to provideRetrofit. That method delegates
 * to NetworkModule.provideRetrofit and throws NullPointerException if the result is null.
 */
package com.talvario.mobilesdk.core.internal;

import com.talvario.mobilesdk.core.api.CmtCoreConfiguration;

import retrofit2.Converter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import com.talvario.mobilesdk.core.internal.network.NetworkModule;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RetrofitFactory implements Factory<Retrofit> {
  private final Provider<CmtCoreConfiguration> configurationProvider;

  private final Provider<OkHttpClient> clientProvider;

  /**
   * Whichever Converter.Factory is bound here decides how request and response bodies, such as the
   * session refresh request, are serialized.
   */
  private final Provider<Converter.Factory> converterProvider;

  public RetrofitFactory(Provider<CmtCoreConfiguration> configurationProvider,
      Provider<OkHttpClient> clientProvider, Provider<Converter.Factory> converterProvider) {
    this.configurationProvider = configurationProvider;
    this.clientProvider = clientProvider;
    this.converterProvider = converterProvider;
  }

  @Override
  public Retrofit get() {
    // Providers are read in parameter order on every call, and nothing is cached in this class.
    return provideRetrofit(configurationProvider.get(), clientProvider.get(), converterProvider.get());
  }

  public static Retrofit provideRetrofit(CmtCoreConfiguration configuration, OkHttpClient client,
      Converter.Factory converterFactory) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideRetrofit(configuration, client, converterFactory));
  }
}
