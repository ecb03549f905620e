/*
 * Dagger factory that builds a new ClientEventFactory from a TimeSource and a FilterTimeProvider
 * on each get().
 */
package app.sensing;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class EventWindowProvider implements Factory {
    public final Provider configProvider;
    public final Provider settingsProvider;

    public EventWindowProvider(Provider configProvider, Provider settingsProvider) {
        this.configProvider = configProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public final Object get() {
        // configProvider supplies the TimeSource and settingsProvider the FilterTimeProvider. A
        // provider that returns another type fails its cast.
        TimeSource timeSource = (TimeSource) configProvider.get();
        FilterTimeProvider filterTimeProvider = (FilterTimeProvider) settingsProvider.get();
        return new ClientEventFactory(timeSource, filterTimeProvider);
    }
}
