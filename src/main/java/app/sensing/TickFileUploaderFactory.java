/*
 * Creates a new TickFileUploader on each get(), resolving its DataSink from source and its
 * CoroutineDispatchers from settings only when called.
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class TickFileUploaderFactory implements Factory {
    public final Provider source;
    public final Provider settings;

    public TickFileUploaderFactory(Provider source,
            Provider settings) {
        this.source = source;
        this.settings = settings;
    }

    @Override
    public final Object get() {
        return new TickFileUploader((DataSink) source.get(), (CoroutineDispatchers) settings.get());
    }
}
