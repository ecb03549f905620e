/*
 * Dagger factory that builds a new LogoutDataCleaner on every get() from an IdProvider, a DataSink
 * and SharedPreferences.
 */
package app.sensing;

import android.content.SharedPreferences;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class PreferencesProvider implements Factory {

    public final Provider apiProvider;
    public final Provider dataSinkProvider;
    public final Provider preferencesSource;

    public PreferencesProvider(Factory apiProvider, Provider dataSinkProvider, RecordingPreferencesProvider recordingPreferencesProvider) {
        this.apiProvider = apiProvider;
        this.dataSinkProvider = dataSinkProvider;
        // The RecordingPreferencesProvider is held only through the Provider interface, and its
        // value is cast when it is resolved.
        this.preferencesSource = recordingPreferencesProvider;
    }

    @Override
    public final Object get() {
        // Arguments are resolved in order: the IdProvider, then the DataSink, then the
        // SharedPreferences. A binding of the wrong type throws ClassCastException.
        return new LogoutDataCleaner((app.sensing.IdProvider) this.apiProvider.get(), (DataSink) this.dataSinkProvider.get(), (SharedPreferences) this.preferencesSource.get());
    }
}
