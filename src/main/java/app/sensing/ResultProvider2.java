/*
 * Dagger factory that creates a new MinuteTicker on each get(), driven by the TimeSource its
 * injected provider returns.
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class ResultProvider2 implements Factory {

    public final Provider timeSourceProvider;

    public ResultProvider2(Provider timeSourceProvider) {
        this.timeSourceProvider = timeSourceProvider;
    }

    @Override
    public final Object get() {
        return new MinuteTicker((TimeSource) this.timeSourceProvider.get());
    }
}
