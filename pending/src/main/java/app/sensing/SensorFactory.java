package app.sensing;

/**
 * get() returns a new RecordedPhoneDataFactory each time, even through INSTANCE.
 */
public final class SensorFactory implements ya.c_2 {
  @Override
  public final Object get() {
    return new RecordedPhoneDataFactory();
  }

  public abstract static class InstanceHolder {
    public static final SensorFactory INSTANCE = new SensorFactory();
  }
}
