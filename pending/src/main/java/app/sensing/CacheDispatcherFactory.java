package app.sensing;

/**
 * Each get() builds a new DataPersister from the cache and dispatcher providers as they resolve
 * then.
 */
public final class CacheDispatcherFactory implements ya.c_2 {
    public final nb.a_2 cache;
    public final nb.a_2 dispatcher;

    public CacheDispatcherFactory(nb.a_2 cache,
            nb.a_2 dispatcher) {
        this.cache = cache;
        this.dispatcher = dispatcher;
    }

    @Override
    public final Object get() {
        // A provider of another type fails here with ClassCastException.
        return new DataPersister((DataStore) cache.get(), (kotlinx.coroutines.j0_2) dispatcher.get());
    }
}
