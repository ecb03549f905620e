/*
 * Provides SensorEngineUploadConfigProxyImpl objects to dependency injection. Each get call
 * resolves, in this order, a CoroutineScope, the internal config extensions and a
 * TickFileUploadManager. It passes them to newInstance, which calls the constructor. The scope
 * therefore comes from the container, not from the caller, and nothing is cached between calls.
 */
package com.talvario.sdk.internal.onecmt;

import com.talvario.sdk.InternalConfigExtensions;

import kotlinx.coroutines.CoroutineScope;

import app.sensing.TickFileUploadManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class SensorEngineUploadConfigProxyImpl_Factory implements Factory<SensorEngineUploadConfigProxyImpl> {
  /**
   * The scope is resolved on every get, so each instance receives whatever scope the container
   * binds at that moment.
   */
  private final Provider<CoroutineScope> coroutineScopeProvider;

  private final Provider<InternalConfigExtensions> extensionsProvider;

  /**
   * Supplies the TickFileUploadManager that is passed as the constructor's third argument.
   */
  private final Provider<TickFileUploadManager> uploadConfigProvider;

  public SensorEngineUploadConfigProxyImpl_Factory(
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<InternalConfigExtensions> extensionsProvider,
      Provider<TickFileUploadManager> uploadConfigProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.extensionsProvider = extensionsProvider;
    this.uploadConfigProvider = uploadConfigProvider;
  }

  @Override
  public SensorEngineUploadConfigProxyImpl get() {
    return newInstance(coroutineScopeProvider.get(), extensionsProvider.get(), uploadConfigProvider.get());
  }

  public static SensorEngineUploadConfigProxyImpl_Factory create(
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<InternalConfigExtensions> extensionsProvider,
      Provider<TickFileUploadManager> uploadConfigProvider) {
    return new SensorEngineUploadConfigProxyImpl_Factory(coroutineScopeProvider, extensionsProvider, uploadConfigProvider);
  }

  public static SensorEngineUploadConfigProxyImpl newInstance(CoroutineScope coroutineScope,
      InternalConfigExtensions extensions, TickFileUploadManager uploadConfig) {
    return new SensorEngineUploadConfigProxyImpl(coroutineScope, extensions, uploadConfig);
  }
}
