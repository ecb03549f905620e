package com.talvario.sdk.internal.engine;

import com.talvario.sdk.FeConfigFactory;
import com.talvario.sdk.internal.featureflags.FeatureFlags;

import ma.FilterEngineManager;
import ma.ManualStateManager;

import nb.a_2;

import ya.c_2;

/**
 * Builds FilterEngineOneCmt from four providers and holds them unresolved until get() is called.
 */
public final class FilterEngineOneCmt_Factory implements c_2<FilterEngineOneCmt> {
  private final a_2<FilterEngineManager> configProvider;

  private final a_2<FeConfigFactory> feConfigFactoryProvider;

  private final a_2<FeatureFlags> featureFlagsProvider;

  private final a_2<ManualStateManager> settingsProvider;

  public FilterEngineOneCmt_Factory(a_2<FilterEngineManager> configProvider,
      a_2<FeConfigFactory> feConfigFactoryProvider,
      a_2<FeatureFlags> featureFlagsProvider, a_2<ManualStateManager> settingsProvider) {
    this.configProvider = configProvider;
    this.feConfigFactoryProvider = feConfigFactoryProvider;
    this.featureFlagsProvider = featureFlagsProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public FilterEngineOneCmt get() {
    // Each call asks every provider again and builds a new FilterEngineOneCmt, so any sharing
    // depends only on the providers.
    return newInstance(configProvider.get(), feConfigFactoryProvider.get(), featureFlagsProvider.get(), settingsProvider.get());
  }

  public static FilterEngineOneCmt_Factory create(a_2<FilterEngineManager> configProvider,
      a_2<FeConfigFactory> feConfigFactoryProvider,
      a_2<FeatureFlags> featureFlagsProvider, a_2<ManualStateManager> settingsProvider) {
    return new FilterEngineOneCmt_Factory(configProvider, feConfigFactoryProvider, featureFlagsProvider, settingsProvider);
  }

  /**
   * Argument order must match the FilterEngineOneCmt constructor: FilterEngineManager,
   * FeConfigFactory, FeatureFlags, ManualStateManager.
   */
  public static FilterEngineOneCmt newInstance(FilterEngineManager config,
      FeConfigFactory feConfigFactory, FeatureFlags featureFlags,
      ManualStateManager settings) {
    return new FilterEngineOneCmt(config, feConfigFactory, featureFlags, settings);
  }
}
