package app.sensing;

import android.content.Context;

public final class ContextProvider5 implements ya.c_2 {

    public final nb.a_2 contextProvider;

    public ContextProvider5(ya.c_2 contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        // A new AppInfoProvider is created per call from the supplied Context.
        return new AppInfoProvider((Context) this.contextProvider.get());
    }
}
