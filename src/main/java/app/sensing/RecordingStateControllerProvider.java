/*
 * Dagger factory creating a new RecordingStateController on each get from a RecordingManager and
 * an EngineMode.
 */
package app.sensing;

import app.sensing.EngineMode;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class RecordingStateControllerProvider implements Factory {
    public final Provider engineModeProvider;
    public final Provider recordingManagerProvider;

    public RecordingStateControllerProvider(
            Provider recordingManagerProvider,
            Provider engineModeProvider) {
        this.recordingManagerProvider = recordingManagerProvider;
        this.engineModeProvider = engineModeProvider;
    }

    @Override
    public final Object get() {
        // The recording manager is read before the engine mode; any mismatch between a provider
        // and its cast throws ClassCastException here.
        RecordingStateController instance = new RecordingStateController(
                (RecordingManager) this.recordingManagerProvider.get(),
                (EngineMode) this.engineModeProvider.get());
        return instance;
    }
}
