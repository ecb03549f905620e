package app.sensing;

public final class PlaybackRepositoryProvider implements ya.c_2 {
    public final nb.a_2 eventSourceProvider;
    public final nb.a_2 dataSourceProvider;
    public final nb.a_2 dispatchersProvider;
    public final nb.a_2 configurationProvider;
    public final nb.a_2 timeSourceProvider;

    /**
     * Parameter order differs from field order. All five share one type, so a swapped argument
     * still compiles and only fails at get.
     */
    public PlaybackRepositoryProvider(
            nb.a_2 dataSourceProvider,
            nb.a_2 eventSourceProvider,
            nb.a_2 dispatchersProvider,
            nb.a_2 timeSourceProvider,
            nb.a_2 configurationProvider) {
        this.dataSourceProvider = dataSourceProvider;
        this.eventSourceProvider = eventSourceProvider;
        this.dispatchersProvider = dispatchersProvider;
        this.timeSourceProvider = timeSourceProvider;
        this.configurationProvider = configurationProvider;
    }

    @Override
    public final Object get() {
        // Each cast throws ClassCastException if a provider yields the wrong type. A new
        // repository is built per call.
        PlaybackRepository instance = new PlaybackRepository(
                (PlaybackDataSource) dataSourceProvider.get(),
                (PlaybackEventSource) eventSourceProvider.get(),
                (CoroutineDispatchers) dispatchersProvider.get(),
                (TimeSource) timeSourceProvider.get(),
                (InternalEngineConfiguration) configurationProvider.get());
        return instance;
    }
}
