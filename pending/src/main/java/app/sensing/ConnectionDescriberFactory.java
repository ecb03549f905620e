/*
 * Builds a ConnectionDescriber from a NetworkTypeResolver and a StringFilter, and pulls both from
 * their providers in that order on every get() call, so each call yields a new describer.
 */
package app.sensing;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ConnectionDescriberFactory implements Factory {
    public final Provider p0Provider;
    public final Provider p10Provider;

    public ConnectionDescriberFactory(Provider provider, Provider provider2) {
        this.p0Provider = provider;
        this.p10Provider = provider2;
    }

    @Override
    public final Object get() {
        return new ConnectionDescriber((NetworkTypeResolver) this.p0Provider.get(), (StringFilter) this.p10Provider.get());
    }
}
