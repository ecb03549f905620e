package app.sensing;

import android.content.Context;

public final class ContextProvider2 implements ya.c_2 {
  public final nb.a_2 contextProvider;

  public ContextProvider2(nb.a_2 contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public final Object get() {
    // Creates a PlayServicesAvailability from the injected Context on each get().
    return new PlayServicesAvailability((Context) contextProvider.get());
  }

}
