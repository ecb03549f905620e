/*
 * Dagger factory that builds a new PlayServicesAvailability from the injected Context each time
 * get() runs, caching nothing.
 */
package app.sensing;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ContextProvider2 implements Factory {
  public final Provider contextProvider;

  public ContextProvider2(Provider contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public final Object get() {
    return new PlayServicesAvailability((Context) contextProvider.get());
  }

}
