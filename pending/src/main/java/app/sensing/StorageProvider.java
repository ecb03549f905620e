/*
 * Dagger factory that reads the injected Context on each get() and wraps it in a new
 * StorageHandle, with nothing cached between calls.
 */
package app.sensing;

import android.content.Context;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class StorageProvider implements Factory {
    public final Provider contextProvider;

    public StorageProvider(Factory contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        Context context = (Context) contextProvider.get();
        return new StorageHandle(context);
    }
}
