package app.sensing;

public final class ServiceProvider4 implements ya.c_2 {

    public final nb.a_2 executorProvider;
    public final nb.a_2 storeProvider;

    public ServiceProvider4(nb.a_2 executorProvider, nb.a_2 storeProvider) {
        this.executorProvider = executorProvider;
        this.storeProvider = storeProvider;
    }

    @Override
    public final Object get() {
        // The values are cast to QueryFlowSource and Reading, whatever the field names say. A new
        // CarModeFlowSource is built on each call.
        return new CarModeFlowSource((QueryFlowSource) this.executorProvider.get(), (Reading) this.storeProvider.get());
    }
}
