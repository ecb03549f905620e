/*
 * Dagger factory that hands the database provider itself, not a resolved database, to each new
 * TableRangeBuilder.
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class ServiceProvider3 implements Factory {
    public final Provider databaseProvider;

    public ServiceProvider3(Provider databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    @Override
    public final Object get() {
        return new TableRangeBuilder(this.databaseProvider);
    }
}
