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
        // Builds a Settings over the ContentResolver; a new one is made on every
        // call.
        Settings instance = new Settings((ContentResolver) this.contentResolverProvider.get());
        return instance;
    }
}
