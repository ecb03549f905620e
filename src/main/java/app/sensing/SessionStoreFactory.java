/*
 * Dagger factory that builds a new ActivityTypeMapper on each get() from a FilterTimeProvider and
 * an IntListener.
 */
package app.sensing;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionStoreFactory implements Factory {
    public final Provider filterTimeProvider;
    public final Provider intListenerProvider;

    public SessionStoreFactory(Provider provider, Provider provider2) {
        this.filterTimeProvider = provider;
        this.intListenerProvider = provider2;
    }

    @Override
    public final Object get() {
        // A provider that yields another type fails here with ClassCastException rather than when
        // the factory is constructed.
        FilterTimeProvider filterTime = (FilterTimeProvider) this.filterTimeProvider.get();
        IntListener intListener = (IntListener) this.intListenerProvider.get();
        return new ActivityTypeMapper(filterTime, intListener);
    }
}
