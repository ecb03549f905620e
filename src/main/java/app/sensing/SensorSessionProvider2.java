/*
 * Dagger factory that builds a SensorFlowBridge from five dependencies: a ResultCallback, a
 * Reading, SensorMetadata, a TimeSource and a MotionStateSource. Each is taken fresh from its
 * provider on every get().
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class SensorSessionProvider2 implements Factory {
  public final Provider hardBrakeHandlerProvider;

  public final Provider batteryMonitorProvider;

  public final Provider sessionProvider;

  public final Provider timeProvider;

  public final Provider modelDownloadTriggersProvider;

  public SensorSessionProvider2(Provider hardBrakeHandlerProvider,
      Provider batteryMonitorProvider, Provider sessionProvider,
      Provider timeProvider,
      Provider modelDownloadTriggersProvider) {
    this.hardBrakeHandlerProvider = hardBrakeHandlerProvider;
    this.batteryMonitorProvider = batteryMonitorProvider;
    this.sessionProvider = sessionProvider;
    this.timeProvider = timeProvider;
    this.modelDownloadTriggersProvider = modelDownloadTriggersProvider;
  }

  @Override
  public final Object get() {
    // Each provider must yield the type it is cast to, whatever its field name says, and the
    // values go to the constructor in exactly this order.
    return new SensorFlowBridge((ResultCallback) hardBrakeHandlerProvider.get(), (Reading) batteryMonitorProvider.get(), (SensorMetadata) sessionProvider.get(), (TimeSource) timeProvider.get(), (MotionStateSource) modelDownloadTriggersProvider.get());
  }

}
