package app.sensing;

/**
 * Builds a fresh RecordingWrapper on every get call; nothing is cached here.
 */
public final class RecordingWrapperProvider implements ya.c_2 {
    public final nb.a_2 recordingManagerProvider;

    public RecordingWrapperProvider(nb.a_2 recordingManagerProvider) {
        this.recordingManagerProvider = recordingManagerProvider;
    }

    @Override
    public final Object get() {
        RecordingWrapper instance = new RecordingWrapper((RecordingManager) this.recordingManagerProvider.get());
        return instance;
    }
}
