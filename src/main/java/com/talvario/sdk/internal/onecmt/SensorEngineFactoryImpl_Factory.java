/*
 * Supplies SensorEngineFactoryImpl objects to dependency injection. The factory stores seven
 * providers: the Android Context, the OkHttp client and five sensing-library collaborators. Each
 * get call resolves all of them in declaration order and passes them positionally to newInstance,
 * which invokes the constructor. Nothing is cached, so each get returns a distinct object built
 * from freshly resolved values.
 */
package com.talvario.sdk.internal.onecmt;

import android.content.Context;

import app.sensing.SdkConfiguration;
import app.sensing.SdkVersions;
import app.sensing.IdProvider;
import app.sensing.LoggerSink;
import app.sensing.NetworkErrorExtractor;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import dagger.internal.Factory;

public final class SensorEngineFactoryImpl_Factory implements Factory<SensorEngineFactoryImpl> {
  private final Provider<Context> contextProvider;

  /**
   * The field names from here on do not follow the types they supply, so trace each dependency by
   * its type, not its name.
   */
  private final Provider<IdProvider> sourceProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<NetworkErrorExtractor> storeProvider;

  private final Provider<LoggerSink> listenerProvider;

  private final Provider<SdkVersions> uploaderProvider;

  private final Provider<SdkConfiguration> continuationProvider;

  public SensorEngineFactoryImpl_Factory(Provider<Context> contextProvider,
      Provider<IdProvider> sourceProvider, Provider<OkHttpClient> clientProvider,
      Provider<NetworkErrorExtractor> storeProvider, Provider<LoggerSink> listenerProvider,
      Provider<SdkVersions> uploaderProvider,
      Provider<SdkConfiguration> continuationProvider) {
    this.contextProvider = contextProvider;
    this.sourceProvider = sourceProvider;
    this.clientProvider = clientProvider;
    this.storeProvider = storeProvider;
    this.listenerProvider = listenerProvider;
    this.uploaderProvider = uploaderProvider;
    this.continuationProvider = continuationProvider;
  }

  @Override
  public SensorEngineFactoryImpl get() {
    // The argument order must line up with newInstance's parameter list: Context, IdProvider,
    // OkHttpClient, NetworkErrorExtractor, LoggerSink, SdkVersions, SdkConfiguration.
    return newInstance(contextProvider.get(), sourceProvider.get(), clientProvider.get(), storeProvider.get(), listenerProvider.get(), uploaderProvider.get(), continuationProvider.get());
  }

  /**
   * Returns a new factory per call; the providers are only stored here and are not resolved until
   * get runs.
   */
  public static SensorEngineFactoryImpl_Factory create(Provider<Context> contextProvider,
      Provider<IdProvider> sourceProvider, Provider<OkHttpClient> clientProvider,
      Provider<NetworkErrorExtractor> storeProvider, Provider<LoggerSink> listenerProvider,
      Provider<SdkVersions> uploaderProvider, Provider<SdkConfiguration> continuationProvider) {
    return new SensorEngineFactoryImpl_Factory(contextProvider, sourceProvider, clientProvider, storeProvider, listenerProvider, uploaderProvider, continuationProvider);
  }

  /**
   * Builds directly from resolved values, bypassing the providers.
   */
  public static SensorEngineFactoryImpl newInstance(Context context, IdProvider source,
      OkHttpClient client, NetworkErrorExtractor store, LoggerSink listener, SdkVersions uploader,
      SdkConfiguration continuation) {
    return new SensorEngineFactoryImpl(context, source, client, store, listener, uploader, continuation);
  }
}
