package com.talvario.sdk.internal.onecmt;

import android.content.Context;

import ma.SdkConfiguration;
import ma.SdkVersions;
import ma.IdProvider;
import ma.LoggerSink;
import ma.NetworkErrorExtractor;

import nb.a_2;

import okhttp3.OkHttpClient;

import ya.c_2;

/**
 * Collects the seven inputs SensorEngineFactoryImpl needs; none is resolved before get().
 */
public final class SensorEngineFactoryImpl_Factory implements c_2<SensorEngineFactoryImpl> {
  private final a_2<Context> contextProvider;

  /**
   * Go by the types: this yields the IdProvider; storeProvider the NetworkErrorExtractor,
   * listenerProvider the LoggerSink, uploaderProvider SdkVersions, continuationProvider
   * SdkConfiguration.
   */
  private final a_2<IdProvider> sourceProvider;

  private final a_2<OkHttpClient> clientProvider;

  private final a_2<NetworkErrorExtractor> storeProvider;

  private final a_2<LoggerSink> listenerProvider;

  private final a_2<SdkVersions> uploaderProvider;

  private final a_2<SdkConfiguration> continuationProvider;

  public SensorEngineFactoryImpl_Factory(a_2<Context> contextProvider,
      a_2<IdProvider> sourceProvider, a_2<OkHttpClient> clientProvider,
      a_2<NetworkErrorExtractor> storeProvider, a_2<LoggerSink> listenerProvider,
      a_2<SdkVersions> uploaderProvider,
      a_2<SdkConfiguration> continuationProvider) {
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
    // Resolves all seven providers on every call, in constructor order, and returns a new factory.
    return newInstance(contextProvider.get(), sourceProvider.get(), clientProvider.get(), storeProvider.get(), listenerProvider.get(), uploaderProvider.get(), continuationProvider.get());
  }

  public static SensorEngineFactoryImpl_Factory create(a_2<Context> contextProvider,
      a_2<IdProvider> sourceProvider, a_2<OkHttpClient> clientProvider,
      a_2<NetworkErrorExtractor> storeProvider, a_2<LoggerSink> listenerProvider,
      a_2<SdkVersions> uploaderProvider, a_2<SdkConfiguration> continuationProvider) {
    return new SensorEngineFactoryImpl_Factory(contextProvider, sourceProvider, clientProvider, storeProvider, listenerProvider, uploaderProvider, continuationProvider);
  }

  /**
   * Every argument has a distinct type, so reordering these fails to compile instead of silently
   * swapping values.
   */
  public static SensorEngineFactoryImpl newInstance(Context context, IdProvider source,
      OkHttpClient client, NetworkErrorExtractor store, LoggerSink listener, SdkVersions uploader,
      SdkConfiguration continuation) {
    return new SensorEngineFactoryImpl(context, source, client, store, listener, uploader, continuation);
  }
}
