package app.sensing;

import android.content.SharedPreferences;

/**
 * Each get() wraps the current SharedPreferences in a new TimestampPreferences.
 */
public final class TimestampPreferencesFactory implements ya.c_2 {
    public final nb.a_2 preferences;

    public TimestampPreferencesFactory(
            SharedPreferencesFactory preferences) {
        this.preferences = preferences;
    }

    @Override
    public final Object get() {
        return new TimestampPreferences((SharedPreferences) preferences.get());
    }
}
