/*
 * Builds a new TimestampPreferences on each get() around the SharedPreferences yielded by the
 * injected preferences provider.
 */
package app.sensing;

import android.content.SharedPreferences;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class TimestampPreferencesFactory implements Factory {
    public final Provider preferences;

    public TimestampPreferencesFactory(
            RecordingPreferencesProvider preferences) {
        // The argument is stored as a Provider, so RecordingPreferencesProvider must be assignable
        // to one.
        this.preferences = preferences;
    }

    @Override
    public final Object get() {
        return new TimestampPreferences((SharedPreferences) preferences.get());
    }
}
