/*
 * Dagger factory returning a new UserDataDeleter per get(); it hands over the provider itself
 * rather than its value, so resolving the dependency is left to the deleter.
 */
package app.sensing;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SingleProvider implements Factory {
    public final Provider provider;

    public SingleProvider(Provider provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() {
        Provider dependency = this.provider;
        return new UserDataDeleter(dependency);
    }
}
