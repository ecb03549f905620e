/*
 * Dagger factory that reads the injected Context on each get() and wraps it in a new CacheStore,
 * with nothing kept between calls.
 */
package app.sensing;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CacheProvider2 implements Factory {
    public final Provider contextProvider;

    public CacheProvider2(Factory contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        Context context = (Context) contextProvider.get();
        return new CacheStore(context);
    }
}
