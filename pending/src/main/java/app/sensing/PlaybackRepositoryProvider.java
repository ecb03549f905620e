/*
 * Dagger factory that builds a fresh PlaybackRepository on each get from five injected providers,
 * resolving every dependency at that moment.
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class PlaybackRepositoryProvider implements Factory {
    public final Provider eventSourceProvider;
    public final Provider dataSourceProvider;
    public final Provider dispatchersProvider;
    public final Provider configurationProvider;
    public final Provider timeSourceProvider;

    /**
     * Parameter order matches the PlaybackRepository constructor, not field order; the providers
     * are raw, so a swapped argument still compiles and fails only as a ClassCastException when
     * get runs.
     */
    public PlaybackRepositoryProvider(
            Provider dataSourceProvider,
            Provider eventSourceProvider,
            Provider dispatchersProvider,
            Provider timeSourceProvider,
            Provider configurationProvider) {
        this.dataSourceProvider = dataSourceProvider;
        this.eventSourceProvider = eventSourceProvider;
        this.dispatchersProvider = dispatchersProvider;
        this.timeSourceProvider = timeSourceProvider;
        this.configurationProvider = configurationProvider;
    }

    @Override
    public final Object get() {
        // The provider stored as dataSourceProvider supplies the PlaybackSink, and
        // eventSourceProvider supplies the StateMarker.
        PlaybackRepository instance = new PlaybackRepository(
                (PlaybackSink) dataSourceProvider.get(),
                (StateMarker) eventSourceProvider.get(),
                (CoroutineDispatchers) dispatchersProvider.get(),
                (TimeSource) timeSourceProvider.get(),
                (InternalEngineConfiguration) configurationProvider.get());
        return instance;
    }
}
