/*
 * Provides SensorEngineConfigFactoryImpl objects to dependency injection. It holds providers for
 * the service configuration, the internal config extensions and the feature flags. Each get call
 * resolves all three in that order and hands them to newInstance, which calls the constructor.
 * Because the values are resolved per call, a new instance gets whatever the providers return at
 * that moment, and no instance is kept between calls.
 */
package com.talvario.sdk.internal.onecmt;

import com.talvario.sdk.InternalConfigExtensions;
import com.talvario.sdk.internal.featureflags.FeatureFlags;
import com.talvario.sdk.types.ServiceConfiguration;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class SensorEngineConfigFactoryImpl_Factory implements Factory<SensorEngineConfigFactoryImpl> {
  private final Provider<ServiceConfiguration> configurationProvider;

  private final Provider<InternalConfigExtensions> extensionsProvider;

  private final Provider<FeatureFlags> flagsProvider;

  public SensorEngineConfigFactoryImpl_Factory(
      Provider<ServiceConfiguration> configurationProvider,
      Provider<InternalConfigExtensions> extensionsProvider,
      Provider<FeatureFlags> flagsProvider) {
    this.configurationProvider = configurationProvider;
    this.extensionsProvider = extensionsProvider;
    this.flagsProvider = flagsProvider;
  }

  @Override
  public SensorEngineConfigFactoryImpl get() {
    return newInstance(configurationProvider.get(), extensionsProvider.get(), flagsProvider.get());
  }

  public static SensorEngineConfigFactoryImpl_Factory create(
      Provider<ServiceConfiguration> configurationProvider,
      Provider<InternalConfigExtensions> extensionsProvider,
      Provider<FeatureFlags> flagsProvider) {
    return new SensorEngineConfigFactoryImpl_Factory(configurationProvider, extensionsProvider, flagsProvider);
  }

  /**
   * The parameter order here must match the constructor, because get passes its resolved values
   * positionally.
   */
  public static SensorEngineConfigFactoryImpl newInstance(ServiceConfiguration configuration,
      InternalConfigExtensions extensions, FeatureFlags flags) {
    return new SensorEngineConfigFactoryImpl(configuration, extensions, flags);
  }
}
