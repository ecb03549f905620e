package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.SensorJsonSerializer;

public final class DefaultEngineProvider implements ya.c_2 {
  @Override
  public final Object get() {
    // Each get() returns a fresh SensorJsonSerializer; only the provider is shared via
    // InstanceHolder.
    return new SensorJsonSerializer();
  }

  public static abstract class InstanceHolder {
    public static final DefaultEngineProvider INSTANCE = new DefaultEngineProvider();
  }
}
