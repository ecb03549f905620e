/*
 * Dagger factory that builds a new UploadChunkPacker from two CollectorFactory3 providers on each
 * get().
 */
package app.sensing;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DualStoreProvider implements Factory {
    public final Provider primaryProvider;
    public final Provider secondaryProvider;

    public DualStoreProvider(Provider primaryProvider, Provider secondaryProvider) {
        this.primaryProvider = primaryProvider;
        this.secondaryProvider = secondaryProvider;
    }

    @Override
    public final Object get() {
        // Both providers yield the same type, so their order matters: primary gives the event data
        // factory and secondary the default factory, matching the packer's constructor.
        CollectorFactory3 eventDataFactory = (CollectorFactory3) primaryProvider.get();
        CollectorFactory3 defaultFactory = (CollectorFactory3) secondaryProvider.get();
        return new UploadChunkPacker(eventDataFactory, defaultFactory);
    }
}
