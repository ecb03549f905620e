package app.sensing;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Constructor order is WifiStatus, FilterTimeProvider, LocationSource, whatever the field names
 * suggest.
 */
public final class FilteredTupleSourceFactory implements Factory<FilteredTupleSource> {
    public final Provider<WifiStatus> sensorProvider;
    public final Provider<FilterTimeProvider> connectionProvider;
    public final Provider<LocationSource> fusionProvider;

    public FilteredTupleSourceFactory(Provider<WifiStatus> sensorProvider, Provider<FilterTimeProvider> connectionProvider, Provider<LocationSource> fusionProvider) {
        this.sensorProvider = sensorProvider;
        this.connectionProvider = connectionProvider;
        this.fusionProvider = fusionProvider;
    }

    @Override // javax.inject.Provider
    public final FilteredTupleSource get() {
        WifiStatus sensorProvider = this.sensorProvider.get();
        FilterTimeProvider connectionProvider = this.connectionProvider.get();
        LocationSource fusionProvider = this.fusionProvider.get();
        return new FilteredTupleSource(sensorProvider, connectionProvider, fusionProvider);
    }
}
