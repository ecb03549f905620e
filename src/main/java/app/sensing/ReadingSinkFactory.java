/*
 * Dagger factory that wraps the ConfigProvider3 from readingsSinkProvider in a new
 * PeriodicSnapshotFlow on each get call. Any other type fails at the cast.
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class ReadingSinkFactory implements Factory {
    public final Provider readingsSinkProvider;

    public ReadingSinkFactory(Provider readingsSinkProvider) {
        this.readingsSinkProvider = readingsSinkProvider;
    }

    @Override
    public final Object get() {
        ConfigProvider3 readingsSinkProvider = (ConfigProvider3) this.readingsSinkProvider.get();
        return new PeriodicSnapshotFlow(readingsSinkProvider);
    }
}
