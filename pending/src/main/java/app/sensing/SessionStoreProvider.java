package app.sensing;

public final class SessionStoreProvider implements ya.c_2 {

    public final nb.a_2 sessionIdProvider;
    public final nb.a_2 clockProvider;
    public final nb.a_2 configProvider;

    /**
     * Only two providers are injected. clockProvider is always the shared
     * SensorEventMapper2Provider instance.
     */
    public SessionStoreProvider(nb.a_2 sessionIdProvider, nb.a_2 configProvider) {
        SensorEventMapper2Provider mapperInstance = SensorEventMapper2Provider.Holder.instance;
        this.sessionIdProvider = sessionIdProvider;
        this.clockProvider = mapperInstance;
        this.configProvider = configProvider;
    }

    @Override
    public final Object get() {
        // The field names do not match the casts: the values are used as FlowSource4,
        // SensorEventMapper2 and TimeSource, in that order.
        return new SensorEventProcessor((FlowSource4) this.sessionIdProvider.get(), (SensorEventMapper2) this.clockProvider.get(), (TimeSource) this.configProvider.get());
    }
}
