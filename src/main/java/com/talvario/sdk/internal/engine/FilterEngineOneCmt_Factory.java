/*
 * Builds FilterEngineOneCmt instances for dependency injection. The container passes four
 * providers to create or to the constructor. Each get call then pulls one value from every
 * provider and hands them, in a fixed order, to newInstance, which calls the FilterEngineOneCmt
 * constructor. No instance is cached here, so repeated get calls return distinct objects.
 */
package com.talvario.sdk.internal.engine;

import com.talvario.sdk.FeConfigFactory;
import com.talvario.sdk.internal.featureflags.FeatureFlags;

import app.sensing.FilterEngineManager;
import app.sensing.ManualStateManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class FilterEngineOneCmt_Factory implements Factory<FilterEngineOneCmt> {
  /**
   * The field names configProvider and settingsProvider do not follow the types they supply, so
   * wiring is decided by type and position, not by name.
   */
  private final Provider<FilterEngineManager> configProvider;

  private final Provider<FeConfigFactory> feConfigFactoryProvider;

  private final Provider<FeatureFlags> featureFlagsProvider;

  private final Provider<ManualStateManager> settingsProvider;

  public FilterEngineOneCmt_Factory(Provider<FilterEngineManager> configProvider,
      Provider<FeConfigFactory> feConfigFactoryProvider,
      Provider<FeatureFlags> featureFlagsProvider, Provider<ManualStateManager> settingsProvider) {
    this.configProvider = configProvider;
    this.feConfigFactoryProvider = feConfigFactoryProvider;
    this.featureFlagsProvider = featureFlagsProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public FilterEngineOneCmt get() {
    // Java evaluates these provider calls left to right, so the providers run in constructor order
    // on every call.
    return newInstance(configProvider.get(), feConfigFactoryProvider.get(), featureFlagsProvider.get(), settingsProvider.get());
  }

  public static FilterEngineOneCmt_Factory create(Provider<FilterEngineManager> configProvider,
      Provider<FeConfigFactory> feConfigFactoryProvider,
      Provider<FeatureFlags> featureFlagsProvider, Provider<ManualStateManager> settingsProvider) {
    return new FilterEngineOneCmt_Factory(configProvider, feConfigFactoryProvider, featureFlagsProvider, settingsProvider);
  }

  public static FilterEngineOneCmt newInstance(FilterEngineManager config,
      FeConfigFactory feConfigFactory, FeatureFlags featureFlags,
      ManualStateManager settings) {
    return new FilterEngineOneCmt(config, feConfigFactory, featureFlags, settings);
  }
}
