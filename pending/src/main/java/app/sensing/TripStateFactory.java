/*
 * Dagger factory whose get() casts its provider's value to ModeStateMapper and wraps it in a new
 * TripState on each call.
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class TripStateFactory implements Factory {
  public final Provider stateSourceProvider;

  public TripStateFactory(Provider stateSourceProvider) {
    this.stateSourceProvider = stateSourceProvider;
  }

  @Override
  public final Object get() {
    return new TripState((ModeStateMapper) stateSourceProvider.get());
  }
}
