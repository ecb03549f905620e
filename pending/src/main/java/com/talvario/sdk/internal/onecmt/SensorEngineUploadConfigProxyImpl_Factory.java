package com.talvario.sdk.internal.onecmt;

import com.talvario.sdk.InternalConfigExtensions;

import kotlinx.coroutines.CoroutineScope;

import ma.TickFileUploadManager;

import nb.a_2;

import ya.c_2;

/**
 * Builds SensorEngineUploadConfigProxyImpl from a coroutine scope, config extensions and the
 * TickFileUploadManager; nothing is resolved until get().
 */
public final class SensorEngineUploadConfigProxyImpl_Factory implements c_2<SensorEngineUploadConfigProxyImpl> {
  private final a_2<CoroutineScope> coroutineScopeProvider;

  private final a_2<InternalConfigExtensions> extensionsProvider;

  private final a_2<TickFileUploadManager> uploadConfigProvider;

  public SensorEngineUploadConfigProxyImpl_Factory(
      a_2<CoroutineScope> coroutineScopeProvider,
      a_2<InternalConfigExtensions> extensionsProvider,
      a_2<TickFileUploadManager> uploadConfigProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.extensionsProvider = extensionsProvider;
    this.uploadConfigProvider = uploadConfigProvider;
  }

  @Override
  public SensorEngineUploadConfigProxyImpl get() {
    // The scope is resolved again on each call, so every new proxy receives whatever scope the
    // provider returns at that time.
    return newInstance(coroutineScopeProvider.get(), extensionsProvider.get(), uploadConfigProvider.get());
  }

  public static SensorEngineUploadConfigProxyImpl_Factory create(
      a_2<CoroutineScope> coroutineScopeProvider,
      a_2<InternalConfigExtensions> extensionsProvider,
      a_2<TickFileUploadManager> uploadConfigProvider) {
    return new SensorEngineUploadConfigProxyImpl_Factory(coroutineScopeProvider, extensionsProvider, uploadConfigProvider);
  }

  /**
   * Order is scope, extensions, upload manager, matching the constructor.
   */
  public static SensorEngineUploadConfigProxyImpl newInstance(CoroutineScope coroutineScope,
      InternalConfigExtensions extensions, TickFileUploadManager uploadConfig) {
    return new SensorEngineUploadConfigProxyImpl(coroutineScope, extensions, uploadConfig);
  }
}
