/*
 * Dagger factory that creates a new SensorEventChannel on each get() from a TimeSource, a
 * FilterEngineTimeProvider and a Reading, resolved in that order.
 */
package app.sensing;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TrackerProvider implements Factory<SensorEventChannel> {
  public final Provider<TimeSource> clockProvider;

  public final Provider<FilterEngineTimeProvider> configProvider;

  public final Provider<Reading> useCaseProvider;

  public TrackerProvider(Provider<TimeSource> clockProvider,
      Provider<FilterEngineTimeProvider> configProvider, Provider<Reading> useCaseProvider) {
    this.clockProvider = clockProvider;
    this.configProvider = configProvider;
    this.useCaseProvider = useCaseProvider;
  }

  /**
   * Each call resolves all three providers afresh.
   */
  @Override
  public SensorEventChannel get() {
    TimeSource clock = clockProvider.get();
    FilterEngineTimeProvider provider = configProvider.get();
    Reading useCase = useCaseProvider.get();
    return new SensorEventChannel(clock, provider, useCase);
  }
}
