package app.sensing;

public final class HeartbeatDataStoreFactory implements ya.c_2 {
    public final nb.a_2 databaseProvider;

    public HeartbeatDataStoreFactory(nb.a_2 databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    @Override
    public final Object get() {
        // Hands over the provider itself, unresolved; get is never called on it here.
        nb.a_2 provider = databaseProvider;
        return new HeartbeatDataStore(provider);
    }
}
