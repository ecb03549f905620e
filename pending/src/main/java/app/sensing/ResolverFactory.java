/*
 * Dagger factory that, on each get(), fetches a ContentResolver and a Gson from its two providers
 * and combines them into a new ContentResolverGsonHolder.
 */
package app.sensing;

import android.content.ContentResolver;

import com.google.gson.Gson;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class ResolverFactory implements Factory {
  public final Provider contentResolverProvider;

  public final Provider gsonProvider;

  public ResolverFactory(Provider contentResolverProvider, Provider gsonProvider) {
    this.contentResolverProvider = contentResolverProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public final Object get() {
    // Both providers are queried on every call; nothing is cached.
    return new ContentResolverGsonHolder((ContentResolver) contentResolverProvider.get(),
        (Gson) gsonProvider.get());
  }
}
