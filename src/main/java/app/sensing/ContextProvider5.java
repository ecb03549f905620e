/*
 * Dagger factory that builds a new AppInfoProvider on every get(), using the Context it fetches
 * from the wrapped provider each time.
 */
package app.sensing;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ContextProvider5 implements Factory {

    public final Provider contextProvider;

    public ContextProvider5(Factory contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        return new AppInfoProvider((Context) this.contextProvider.get());
    }
}
