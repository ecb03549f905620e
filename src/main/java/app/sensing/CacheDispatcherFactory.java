/*
 * get() builds a new DataPersister on each call, from the DataStore yielded by the cache provider
 * and the CoroutineScope yielded by the dispatcher provider.
 */
package app.sensing;

import dagger.internal.Factory;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class CacheDispatcherFactory implements Factory {
    public final Provider cache;
    public final Provider dispatcher;

    public CacheDispatcherFactory(Provider cache,
            Provider dispatcher) {
        this.cache = cache;
        this.dispatcher = dispatcher;
    }

    @Override
    public final Object get() {
        return new DataPersister((DataStore) cache.get(), (CoroutineScope) dispatcher.get());
    }
}
