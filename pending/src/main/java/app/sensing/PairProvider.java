package app.sensing;

/**
 * Each get() builds a new ManualStateSyncer with the scheduler first and the state source second.
 */
public final class PairProvider implements ya.c_2 {
  public final nb.a_2 heartbeatUploadSchedulerProvider;
  public final nb.a_2 stateSourceProvider;

  public PairProvider(
      nb.a_2 heartbeatUploadSchedulerProvider,
      nb.a_2 stateSourceProvider) {
    this.heartbeatUploadSchedulerProvider = heartbeatUploadSchedulerProvider;
    this.stateSourceProvider = stateSourceProvider;
  }

  @Override
  public final Object get() {
    return new ManualStateSyncer((HeartbeatUploadScheduler) heartbeatUploadSchedulerProvider.get(),
        (StateSource) stateSourceProvider.get());
  }
}
