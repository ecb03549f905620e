package app.sensing;

import android.content.ContentResolver;

public final class SettingsProvider implements ya.c_2 {
    public final nb.a_2 contentResolverProvider;

    public SettingsProvider(nb.a_2 contentResolverProvider) {
        this.contentResolverProvider = contentResolverProvider;
    }

    @Override
    public final Object get() {
        // Builds a LocationModeChecker over the ContentResolver; a new checker is made on every
        // call.
        LocationModeChecker instance = new LocationModeChecker((ContentResolver) this.contentResolverProvider.get());
        return instance;
    }
}
