/*
 * Creates a new RecordSynchronizer on each get() from three stored providers, which are resolved
 * when get() runs rather than when the factory is built.
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class RecordSynchronizerFactory implements Factory {
    public final Provider p0Provider;
    public final Provider p1Provider;
    public final Provider p2Provider;

    /**
     * Argument order matters: the first provider must yield a RecordStore, the second a TimeSource
     * and the third a RecordUploader.
     */
    public RecordSynchronizerFactory(Provider provider, Provider provider2, Provider provider3) {
        this.p0Provider = provider;
        this.p1Provider = provider2;
        this.p2Provider = provider3;
    }

    @Override
    public final Object get() {
        // All three dependencies are resolved on every get(), in RecordSynchronizer constructor
        // order.
        return new RecordSynchronizer((RecordStore) this.p0Provider.get(), (TimeSource) this.p1Provider.get(), (RecordUploader) this.p2Provider.get());
    }
}
