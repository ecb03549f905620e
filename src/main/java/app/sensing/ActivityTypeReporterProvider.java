/*
 * Dagger factory, kept as one shared instance in Holder, whose get() returns a new
 * ActivityTypeReporter on every call.
 */
package app.sensing;

import dagger.internal.Factory;

public final class ActivityTypeReporterProvider implements Factory {
    public static abstract class Holder {
        public static final ActivityTypeReporterProvider instance = new ActivityTypeReporterProvider();
    }

    @Override
    public final Object get() {
        return new ActivityTypeReporter();
    }
}
