package app.sensing;

/**
 * Each get() wraps the SensorRecordMapper from source in a new SensorFlowSource.
 */
public final class MeasurementProvider implements ya.c_2 {
  public final nb.a_2 source;

  public MeasurementProvider(nb.a_2 source) {
    this.source = source;
  }

  @Override
  public final Object get() {
    return new SensorFlowSource((SensorRecordMapper) source.get());
  }
}
