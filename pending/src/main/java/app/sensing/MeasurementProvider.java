/*
 * Dagger factory that builds a new SensorFlowSource on each get(), casting the single provider's
 * value to SensorRecordMapper.
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class MeasurementProvider implements Factory {
  public final Provider source;

  public MeasurementProvider(Provider source) {
    this.source = source;
  }

  @Override
  public final Object get() {
    return new SensorFlowSource((SensorRecordMapper) source.get());
  }
}
