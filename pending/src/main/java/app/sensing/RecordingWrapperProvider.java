/*
 * Dagger factory that wraps the RecordingManager from its provider in a new RecordingWrapper on
 * every get.
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class RecordingWrapperProvider implements Factory {
    public final Provider recordingManagerProvider;

    public RecordingWrapperProvider(Provider recordingManagerProvider) {
        this.recordingManagerProvider = recordingManagerProvider;
    }

    @Override
    public final Object get() {
        // A provider value that is not a RecordingManager fails here with ClassCastException.
        RecordingWrapper instance = new RecordingWrapper((RecordingManager) this.recordingManagerProvider.get());
        return instance;
    }
}
