package app.sensing;

import android.os.PowerManager;

public final class PowerAwareFactory implements ya.c_2 {
    public final nb.a_2 recordingManagerProvider;
    public final nb.a_2 powerManagerProvider;

    /**
     * The power manager arrives as a concrete PowerManagerFactory and the recording manager as a
     * generic provider. Both are read anew on each get.
     */
    public PowerAwareFactory(
            nb.a_2 recordingManagerProvider,
            PowerManagerFactory powerManagerProvider) {
        this.recordingManagerProvider = recordingManagerProvider;
        this.powerManagerProvider = powerManagerProvider;
    }

    @Override
    public final Object get() {
        PowerMonitor instance = new PowerMonitor(
                (RecordingManager) this.recordingManagerProvider.get(),
                (PowerManager) this.powerManagerProvider.get());
        return instance;
    }
}
