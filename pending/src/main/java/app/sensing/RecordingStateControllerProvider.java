package app.sensing;

import engine.EngineMode;

public final class RecordingStateControllerProvider implements ya.c_2 {
    public final nb.a_2 engineModeProvider;
    public final nb.a_2 recordingManagerProvider;

    /**
     * Takes the recording manager first, the opposite of field order. Both providers share one
     * type, so a swap compiles silently.
     */
    public RecordingStateControllerProvider(
            nb.a_2 recordingManagerProvider,
            nb.a_2 engineModeProvider) {
        this.recordingManagerProvider = recordingManagerProvider;
        this.engineModeProvider = engineModeProvider;
    }

    @Override
    public final Object get() {
        RecordingStateController instance = new RecordingStateController(
                (RecordingManager) this.recordingManagerProvider.get(),
                (EngineMode) this.engineModeProvider.get());
        return instance;
    }
}
