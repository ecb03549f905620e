/*
 * Dagger factory that builds a new ContentResolverGson on each get() call, pulling the resolver
 * and the Gson from their providers at that moment rather than at construction.
 */
package app.sensing;

import android.content.ContentResolver;

import com.google.gson.Gson;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ContentResolverGsonFactory implements Factory {
    public final Provider resolver;
    public final Provider gson;

    public ContentResolverGsonFactory(Provider resolver,
            Provider gson) {
        this.resolver = resolver;
        this.gson = gson;
    }

    @Override
    public final Object get() {
        return new ContentResolverGson((ContentResolver) resolver.get(), (Gson) gson.get());
    }
}
