package app.sensing;

public final class ServiceProvider3 implements ya.c_2 {
    public final nb.a_2 databaseProvider;

    public ServiceProvider3(nb.a_2 databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    @Override
    public final Object get() {
        // Passes the provider itself to TableRangeBuilder, so the database is not resolved by this
        // call.
        return new TableRangeBuilder(this.databaseProvider);
    }
}
