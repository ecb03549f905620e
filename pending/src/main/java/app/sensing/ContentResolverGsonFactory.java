package app.sensing;

import android.content.ContentResolver;

import com.google.gson.Gson;

/**
 * Each get() returns a new ContentResolverGson built from what both providers yield at that call.
 */
public final class ContentResolverGsonFactory implements ya.c_2 {
    public final nb.a_2 resolver;
    public final nb.a_2 gson;

    public ContentResolverGsonFactory(nb.a_2 resolver,
            nb.a_2 gson) {
        this.resolver = resolver;
        this.gson = gson;
    }

    @Override
    public final Object get() {
        return new ContentResolverGson((ContentResolver) resolver.get(), (Gson) gson.get());
    }
}
