/*
 * Dagger factory that builds a new SensorStateHolder on each get() from a SensorChecker and an
 * InternalEngineConfiguration, resolving the checker first.
 */
package app.sensing;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PairProvider2 implements Factory<SensorStateHolder> {
  public final Provider<SensorChecker> sensorCheckerProvider;

  public final Provider<InternalEngineConfiguration> configurationProvider;

  public PairProvider2(Provider<SensorChecker> sensorCheckerProvider,
      Provider<InternalEngineConfiguration> configurationProvider) {
    this.sensorCheckerProvider = sensorCheckerProvider;
    this.configurationProvider = configurationProvider;
  }

  /**
   * No holder is cached, so every call yields a distinct instance.
   */
  @Override
  public SensorStateHolder get() {
    SensorChecker sensorChecker = sensorCheckerProvider.get();
    InternalEngineConfiguration configuration = configurationProvider.get();
    return new SensorStateHolder(sensorChecker, configuration);
  }
}
