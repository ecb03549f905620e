/*
 * Creates SensorEngineSdkConfigurationImpl objects for dependency injection from the internal
 * config extensions. The provider is stored until get runs; each get resolves it once and builds a
 * new instance through newInstance.
 */
package com.talvario.sdk.internal.onecmt;

import com.talvario.sdk.InternalConfigExtensions;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class SensorEngineSdkConfigurationImpl_Factory implements Factory<SensorEngineSdkConfigurationImpl> {
  private final Provider<InternalConfigExtensions> extensionsProvider;

  public SensorEngineSdkConfigurationImpl_Factory(
      Provider<InternalConfigExtensions> extensionsProvider) {
    this.extensionsProvider = extensionsProvider;
  }

  @Override
  public SensorEngineSdkConfigurationImpl get() {
    return newInstance(extensionsProvider.get());
  }

  public static SensorEngineSdkConfigurationImpl_Factory create(
      Provider<InternalConfigExtensions> extensionsProvider) {
    return new SensorEngineSdkConfigurationImpl_Factory(extensionsProvider);
  }

  /**
   * Bypasses the provider for callers that already hold the extensions.
   */
  public static SensorEngineSdkConfigurationImpl newInstance(InternalConfigExtensions extensions) {
    return new SensorEngineSdkConfigurationImpl(extensions);
  }
}
