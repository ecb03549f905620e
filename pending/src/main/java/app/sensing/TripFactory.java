package app.sensing;

/**
 * Builds a new CollectorStatusReporter on each get().
 */
public final class TripFactory implements ya.c_2 {
  public final nb.a_2 recorderControlProvider;

  public final nb.a_2 sensorFlowWrapperProvider;

  public final nb.a_2 dispatchersProvider;

  public TripFactory(nb.a_2 recorderControlProvider, nb.a_2 sensorFlowWrapperProvider,
      nb.a_2 dispatchersProvider) {
    this.recorderControlProvider = recorderControlProvider;
    this.sensorFlowWrapperProvider = sensorFlowWrapperProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  /**
   * Recorder control and dispatchers are resolved now. The sensor flow wrapper is passed as its
   * provider and is not resolved here.
   */
  @Override
  public final Object get() {
    return new CollectorStatusReporter((RecorderControl) recorderControlProvider.get(),
        sensorFlowWrapperProvider, (CoroutineDispatchers) dispatchersProvider.get());
  }
}
