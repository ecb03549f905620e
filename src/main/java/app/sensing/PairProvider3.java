/*
 * Dagger factory that creates a new SensorConfigHolder from a SensorChecker and a
 * CollectorProvider each time get() runs.
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class PairProvider3 implements Factory {
  public final Provider repoProvider;

  public final Provider clockProvider;

  public PairProvider3(Provider repoProvider,
      Provider clockProvider) {
    this.repoProvider = repoProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public final Object get() {
    // The argument order is fixed: repoProvider's value first, then clockProvider's.
    return new SensorConfigHolder((SensorChecker) repoProvider.get(), (CollectorProvider) clockProvider.get());
  }

}
