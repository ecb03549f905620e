/*
 * Dagger factory whose get() wraps the RecordingManager from its provider in a new
 * RecordingFlowSource2, one fresh instance per call.
 */
package app.sensing;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AlarmFactory implements Factory {
  public final Provider recordingManagerProvider;

  public AlarmFactory(Provider recordingManagerProvider) {
    this.recordingManagerProvider = recordingManagerProvider;
  }

  @Override
  public final Object get() {
    return new RecordingFlowSource2((RecordingManager) recordingManagerProvider.get());
  }
}
