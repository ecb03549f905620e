package app.sensing;

import dagger.internal.Factory;

/**
 * Supplies the process exit source for Android versions that keep no exit records (below API 30):
 * it never knows of an earlier exit.
 */
public final class ClockSourceProvider implements Factory<ProcessExitInfoSource> {
    @Override
    public ProcessExitInfoSource get() {
        return () -> null;
    }

    public abstract static class InstanceHolder {
        public static final ClockSourceProvider INSTANCE = new ClockSourceProvider();
        public static final ClockSourceProvider instance = INSTANCE;
    }
}
