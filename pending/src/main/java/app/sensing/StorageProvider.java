package app.sensing;

import android.content.Context;

public final class StorageProvider implements ya.c_2 {
    public final nb.a_2 contextProvider;

    public StorageProvider(ya.c_2 contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        Context context = (Context) contextProvider.get();
        return new StorageHandle(context);
    }
}
