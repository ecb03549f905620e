/*
 * Stateless Dagger factory that returns a new SensorJsonSerializer per get(), with
 * InstanceHolder.INSTANCE as the one shared factory.
 */
package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.SensorJsonSerializer;
import dagger.internal.Factory;

public final class DefaultEngineProvider implements Factory {
  @Override
  public final Object get() {
    return new SensorJsonSerializer();
  }

  public static abstract class InstanceHolder {
    public static final DefaultEngineProvider INSTANCE = new DefaultEngineProvider();
  }
}
