/*
 * Wraps the FilterTimeProvider from its single provider in a new FilterTimeWrapper on each get()
 * call.
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class WrapperFactory implements Factory {
    public final Provider dependency;

    public WrapperFactory(Provider dependency) {
        this.dependency = dependency;
    }

    @Override
    public final Object get() {
        FilterTimeProvider argument = (FilterTimeProvider) dependency.get();
        return new FilterTimeWrapper(argument);
    }
}
