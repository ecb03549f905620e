package app.sensing;

import android.content.ContentResolver;

import com.google.gson.Gson;

/**
 * Each get() builds a new ContentResolverGsonHolder. It passes the resolver first and the Gson
 * instance second, both resolved at call time.
 */
public final class ResolverFactory implements ya.c_2 {
  public final nb.a_2 contentResolverProvider;

  public final nb.a_2 gsonProvider;

  public ResolverFactory(nb.a_2 contentResolverProvider, nb.a_2 gsonProvider) {
    this.contentResolverProvider = contentResolverProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public final Object get() {
    return new ContentResolverGsonHolder((ContentResolver) contentResolverProvider.get(),
        (Gson) gsonProvider.get());
  }
}
