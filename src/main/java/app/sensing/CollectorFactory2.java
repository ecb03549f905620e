/*
 * Dagger factory whose get() resolves a LocationDao and an ActivityTypeMapper from its two
 * providers and passes both into a new ActivityFlowSource, a fresh one per call.
 */
package app.sensing;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CollectorFactory2 implements Factory {
  public final Provider locationDaoProvider;

  public final Provider activityTypeMapperProvider;

  public CollectorFactory2(Provider locationDaoProvider, Provider activityTypeMapperProvider) {
    this.locationDaoProvider = locationDaoProvider;
    this.activityTypeMapperProvider = activityTypeMapperProvider;
  }

  @Override
  public final Object get() {
    return new ActivityFlowSource((LocationDao) locationDaoProvider.get(),
        (ActivityTypeMapper) activityTypeMapperProvider.get());
  }
}
