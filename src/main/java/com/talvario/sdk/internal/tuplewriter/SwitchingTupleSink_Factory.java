/*
 * Dagger factory for SwitchingTupleSink. get() pulls one SensorEngineExt and one
 * FilterEngineInterface from their providers and passes them to newInstance in that order. Each
 * sink is therefore built over the engine extension and filter engine the providers return at the
 * time of the call.
 */
package com.talvario.sdk.internal.tuplewriter;

import com.talvario.sdk.internal.engine.FilterEngineInterface;
import com.talvario.sdk.internal.onecmt.SensorEngineExt;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Each get() builds a new SwitchingTupleSink over the engine extension and the filter engine.
 */
public final class SwitchingTupleSink_Factory implements Factory<SwitchingTupleSink> {
  private final Provider<SensorEngineExt> sensorEngineExtProvider;
  private final Provider<FilterEngineInterface> filterEngineProvider;

  public SwitchingTupleSink_Factory(Provider<SensorEngineExt> sensorEngineExtProvider, Provider<FilterEngineInterface> filterEngineProvider) {
    this.sensorEngineExtProvider = sensorEngineExtProvider;
    this.filterEngineProvider = filterEngineProvider;
  }

  @Override
  public SwitchingTupleSink get() {
    return newInstance(sensorEngineExtProvider.get(), filterEngineProvider.get());
  }

  /**
   * Only wraps the providers; neither is read until get().
   */
  public static SwitchingTupleSink_Factory create(Provider<SensorEngineExt> sensorEngineExtProvider, Provider<FilterEngineInterface> filterEngineProvider) {
    return new SwitchingTupleSink_Factory(sensorEngineExtProvider, filterEngineProvider);
  }

  /**
   * Direct construction from an engine extension and a filter engine already obtained, skipping
   * the providers.
   */
  public static SwitchingTupleSink newInstance(SensorEngineExt sensorEngineExt, FilterEngineInterface filterEngine) {
    return new SwitchingTupleSink(sensorEngineExt, filterEngine);
  }
}
