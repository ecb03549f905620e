package app.sensing;

import android.content.SharedPreferences;

public final class PreferencesProvider implements ya.c_2 {

    public final nb.a_2 apiProvider;
    public final nb.a_2 dataSinkProvider;
    public final nb.a_2 preferencesSource;

    public PreferencesProvider(ya.c_2 apiProvider, nb.a_2 dataSinkProvider, RecordingPreferencesProvider recordingPreferencesProvider) {
        this.apiProvider = apiProvider;
        this.dataSinkProvider = dataSinkProvider;
        this.preferencesSource = recordingPreferencesProvider;
    }

    @Override
    public final Object get() {
        // A new LogoutDataCleaner is built per call. The third value must be a SharedPreferences,
        // supplied by RecordingPreferencesProvider.
        return new LogoutDataCleaner((app.core.IdProvider) this.apiProvider.get(), (DataSink) this.dataSinkProvider.get(), (SharedPreferences) this.preferencesSource.get());
    }
}
