package app.sensing;

import android.content.ContentResolver;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class SettingsProvider implements Factory {
    public final Provider contentResolverProvider;

    public SettingsProvider(Provider contentResolverProvider) {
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
