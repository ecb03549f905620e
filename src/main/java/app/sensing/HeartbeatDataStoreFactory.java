/*
 * Dagger factory that creates a new HeartbeatDataStore per get() call.
 */
package app.sensing;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class HeartbeatDataStoreFactory implements Factory {
    public final Provider databaseProvider;

    public HeartbeatDataStoreFactory(Provider databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    @Override
    public final Object get() {
        Provider provider = databaseProvider;
        // Passes the database provider itself rather than its value, which leaves resolving the
        // database to the store.
        return new HeartbeatDataStore(provider);
    }
}
