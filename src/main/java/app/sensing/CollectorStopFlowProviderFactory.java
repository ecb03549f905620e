/*
 * Dagger factory that builds a CollectorStopFlowProvider on each get() call from a tuple
 * converter, a location manager wrapper and a time source, each resolved fresh from its provider.
 */
package app.sensing;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CollectorStopFlowProviderFactory implements Factory {
    public final Provider cacheLocationReaderProvider;
    public final Provider collectorsFlowSourceProvider;
    public final Provider timestampProvider;

    /**
     * The first parameter is typed CacheLocationReaderProvider but is stored as a plain Provider;
     * get() casts its value to TupleConverter.
     */
    public CollectorStopFlowProviderFactory(CacheLocationReaderProvider cacheLocationReaderProvider,
                                            Provider collectorsFlowSourceProvider,
                                            Provider timestampProvider) {
        this.cacheLocationReaderProvider = cacheLocationReaderProvider;
        this.collectorsFlowSourceProvider = collectorsFlowSourceProvider;
        this.timestampProvider = timestampProvider;
    }

    @Override
    public final Object get() {
        TupleConverter cacheLocationReader = (TupleConverter) cacheLocationReaderProvider.get();
        LocationManagerWrapper collectorsFlowSource = (LocationManagerWrapper) collectorsFlowSourceProvider.get();
        TimeSource timestamp = (TimeSource) timestampProvider.get();
        // The argument order must match the CollectorStopFlowProvider constructor.
        return new CollectorStopFlowProvider(cacheLocationReader, collectorsFlowSource, timestamp);
    }
}
