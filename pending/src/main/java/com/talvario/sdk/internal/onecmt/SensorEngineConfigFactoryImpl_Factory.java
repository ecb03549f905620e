package com.talvario.sdk.internal.onecmt;

import com.talvario.sdk.InternalConfigExtensions;
import com.talvario.sdk.internal.featureflags.FeatureFlags;
import com.talvario.sdk.types.ServiceConfiguration;

import nb.a_2;

import ya.c_2;

/**
 * Builds SensorEngineConfigFactoryImpl from service configuration, config extensions and feature
 * flags, all resolved only in get().
 */
public final class SensorEngineConfigFactoryImpl_Factory implements c_2<SensorEngineConfigFactoryImpl> {
  private final a_2<ServiceConfiguration> configurationProvider;

  private final a_2<InternalConfigExtensions> extensionsProvider;

  private final a_2<FeatureFlags> flagsProvider;

  public SensorEngineConfigFactoryImpl_Factory(
      a_2<ServiceConfiguration> configurationProvider,
      a_2<InternalConfigExtensions> extensionsProvider,
      a_2<FeatureFlags> flagsProvider) {
    this.configurationProvider = configurationProvider;
    this.extensionsProvider = extensionsProvider;
    this.flagsProvider = flagsProvider;
  }

  @Override
  public SensorEngineConfigFactoryImpl get() {
    // Each call resolves all three providers again and creates a new instance.
    return newInstance(configurationProvider.get(), extensionsProvider.get(), flagsProvider.get());
  }

  public static SensorEngineConfigFactoryImpl_Factory create(
      a_2<ServiceConfiguration> configurationProvider,
      a_2<InternalConfigExtensions> extensionsProvider,
      a_2<FeatureFlags> flagsProvider) {
    return new SensorEngineConfigFactoryImpl_Factory(configurationProvider, extensionsProvider, flagsProvider);
  }

  /**
   * Parameter order must stay ServiceConfiguration, InternalConfigExtensions, FeatureFlags to line
   * up with the constructor.
   */
  public static SensorEngineConfigFactoryImpl newInstance(ServiceConfiguration configuration,
      InternalConfigExtensions extensions, FeatureFlags flags) {
    return new SensorEngineConfigFactoryImpl(configuration, extensions, flags);
  }
}
