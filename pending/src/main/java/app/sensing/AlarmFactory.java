package app.sensing;

/**
 * Each get() builds a new RecordingFlowSource2 from the current RecordingManager value.
 */
public final class AlarmFactory implements ya.c_2 {
  public final nb.a_2 recordingManagerProvider;

  public AlarmFactory(nb.a_2 recordingManagerProvider) {
    this.recordingManagerProvider = recordingManagerProvider;
  }

  @Override
  public final Object get() {
    return new RecordingFlowSource2((RecordingManager) recordingManagerProvider.get());
  }
}
