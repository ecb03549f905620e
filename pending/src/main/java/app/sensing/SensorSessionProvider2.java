package app.sensing;

public final class SensorSessionProvider2 implements ya.c_2 {
  public final nb.a_2 hardBrakeHandlerProvider;

  public final nb.a_2 batteryMonitorProvider;

  public final nb.a_2 sessionProvider;

  public final nb.a_2 timeProvider;

  public final nb.a_2 modelDownloadTriggersProvider;

  public SensorSessionProvider2(nb.a_2 hardBrakeHandlerProvider,
      nb.a_2 batteryMonitorProvider, nb.a_2 sessionProvider,
      nb.a_2 timeProvider,
      nb.a_2 modelDownloadTriggersProvider) {
    this.hardBrakeHandlerProvider = hardBrakeHandlerProvider;
    this.batteryMonitorProvider = batteryMonitorProvider;
    this.sessionProvider = sessionProvider;
    this.timeProvider = timeProvider;
    this.modelDownloadTriggersProvider = modelDownloadTriggersProvider;
  }

  @Override
  public final Object get() {
    // A new SensorFlowBridge per call; hardBrakeHandlerProvider yields the ResultCallback,
    // batteryMonitorProvider the Reading, sessionProvider the SensorMetadata, in constructor
    // order.
    return new SensorFlowBridge((ResultCallback) hardBrakeHandlerProvider.get(), (Reading) batteryMonitorProvider.get(), (SensorMetadata) sessionProvider.get(), (TimeSource) timeProvider.get(), (ModelDownloadSource) modelDownloadTriggersProvider.get());
  }

}
