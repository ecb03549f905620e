package app.sensing;

import android.content.Context;

public final class CacheProvider2 implements ya.c_2 {
    public final nb.a_2 contextProvider;

    public CacheProvider2(ya.c_2 contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        Context context = (Context) contextProvider.get();
        return new CacheStore(context);
    }
}
