/*
 * Builds an InfractionRecorder each time get() runs and resolves the time source and the timestamp
 * store at that moment.
 */
package app.sensing;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class InfractionRecorderFactory implements Factory {
    public final Provider p0Provider;
    public final Provider p1Provider;
    public final Provider p2Provider;

    public InfractionRecorderFactory(Provider provider, Provider provider2, Provider provider3) {
        this.p0Provider = provider;
        this.p1Provider = provider2;
        this.p2Provider = provider3;
    }

    @Override
    public final Object get() {
        // The first provider goes to the recorder unresolved, so its value is fetched only when
        // the recorder asks for it.
        return new InfractionRecorder(this.p0Provider, (TimeSource) this.p1Provider.get(), (TimestampStore) this.p2Provider.get());
    }
}
