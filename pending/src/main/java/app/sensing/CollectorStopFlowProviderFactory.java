package app.sensing;

public final class CollectorStopFlowProviderFactory implements ya.c_2 {
    public final nb.a_2 cacheLocationReaderProvider;
    public final nb.a_2 collectorsFlowSourceProvider;
    public final nb.a_2 timestampProvider;

    public CollectorStopFlowProviderFactory(CacheLocationReaderProvider cacheLocationReaderProvider,
                                            nb.a_2 collectorsFlowSourceProvider,
                                            nb.a_2 timestampProvider) {
        this.cacheLocationReaderProvider = cacheLocationReaderProvider;
        this.collectorsFlowSourceProvider = collectorsFlowSourceProvider;
        this.timestampProvider = timestampProvider;
    }

    @Override
    public final Object get() {
        // The constructor declares this provider as a CacheLocationReaderProvider, but it is
        // stored as the generic type. Its value must cast to CacheLocationReader.
        CacheLocationReader cacheLocationReader = (CacheLocationReader) cacheLocationReaderProvider.get();
        FlowSource6 collectorsFlowSource = (FlowSource6) collectorsFlowSourceProvider.get();
        TimeSource timestamp = (TimeSource) timestampProvider.get();
        // A new provider is built on each get from freshly resolved dependencies.
        return new CollectorStopFlowProvider(cacheLocationReader, collectorsFlowSource, timestamp);
    }
}
