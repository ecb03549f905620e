package app.sensing;

public final class EventWindowProvider implements ya.c_2 {
    public final nb.a_2 configProvider;
    public final nb.a_2 settingsProvider;

    public EventWindowProvider(nb.a_2 configProvider, nb.a_2 settingsProvider) {
        this.configProvider = configProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public final Object get() {
        TimeSource timeSource = (TimeSource) configProvider.get();
        FilterTimeProvider filterTimeProvider = (FilterTimeProvider) settingsProvider.get();
        return new ClientEventFactory(timeSource, filterTimeProvider);
    }
}
