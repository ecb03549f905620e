/*
 * Dagger factory that builds a new SensorDataMapper on each get() from a FlowSource4, a
 * SensorEventMapper2 and a TimeSource.
 */
package app.sensing;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProviderWithDefaults implements Factory<SensorDataMapper> {
  public final Provider<FlowSource4> sensorProvider;

  public final Provider<SensorEventMapper2> storageManagerProvider;

  public final Provider<TimeSource> locationRepositoryProvider;

  public ProviderWithDefaults(Provider<FlowSource4> sensorProvider,
      Provider<TimeSource> locationRepositoryProvider) {
    // The mapper provider is not a constructor argument. It is fixed to the shared
    // SensorDataProvider2 instance, so callers choose only the source and the time source.
    SensorDataProvider2 defaultMapperProvider = SensorDataProvider2.SensorHolder.instance;
    this.sensorProvider = sensorProvider;
    this.storageManagerProvider = defaultMapperProvider;
    this.locationRepositoryProvider = locationRepositoryProvider;
  }

  @Override
  public SensorDataMapper get() {
    FlowSource4 source = sensorProvider.get();
    SensorEventMapper2 mapper = storageManagerProvider.get();
    TimeSource timeSource = locationRepositoryProvider.get();
    return new SensorDataMapper(source, mapper, timeSource);
  }
}
