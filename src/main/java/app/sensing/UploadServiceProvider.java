/*
 * Dagger factory that builds a new HeartbeatUploader from a lazily resolved store, an IdProvider
 * and a Gson instance on each get().
 */
package app.sensing;

import app.sensing.IdProvider;

import com.google.gson.Gson;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.DoubleCheck;
import dagger.Lazy;

public final class UploadServiceProvider implements Factory {
    public final Provider storeProvider;
    public final Provider clientProvider;
    public final Provider gsonProvider;

    public UploadServiceProvider(Provider storeProvider, Factory clientProvider, Provider gsonProvider) {
        this.storeProvider = storeProvider;
        this.clientProvider = clientProvider;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public final Object get() {
        // DoubleCheck.lazy delays storeProvider.get() until the uploader first asks for the value,
        // then caches that value. Building the uploader therefore does not build the store.
        Lazy api = DoubleCheck.lazy(storeProvider);
        IdProvider idProvider = (IdProvider) clientProvider.get();
        Gson gson = (Gson) gsonProvider.get();
        return new HeartbeatUploader(api, idProvider, gson);
    }
}
