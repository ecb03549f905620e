package app.sensing;

public final class LifecycleProvider implements ya.c_2 {
  @Override
  public final Object get() {
    // get() returns a new SensorFlowLogAdapter each call; only the provider is shared.
    return new SensorFlowLogAdapter();
  }

  public static abstract class InstanceHolder {
    public static final LifecycleProvider INSTANCE = new LifecycleProvider();
  }
}
