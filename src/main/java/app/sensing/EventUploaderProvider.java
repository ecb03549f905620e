/*
 * Dagger factory that assembles a new TickFileUploader2 from an IdProvider and an UploadApi2 on
 * each get().
 */
package app.sensing;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class EventUploaderProvider implements Factory {

    public final Provider apiProvider;
    public final Provider preferencesProvider;

    public EventUploaderProvider(Factory apiProvider, Provider preferencesProvider) {
        this.apiProvider = apiProvider;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public final Object get() {
        // Despite their names, apiProvider must yield the IdProvider and preferencesProvider the
        // UploadApi2; any other binding throws ClassCastException here.
        return new TickFileUploader2((app.sensing.IdProvider) this.apiProvider.get(), (UploadApi2) this.preferencesProvider.get());
    }
}
