/*
 * Dagger factory that builds a new ManualStateSyncer on each get() from two providers, one cast to
 * FlowSource2 and one to StateSource.
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class PairProvider implements Factory {
  public final Provider heartbeatUploadSchedulerProvider;
  public final Provider stateSourceProvider;

  public PairProvider(
      Provider heartbeatUploadSchedulerProvider,
      Provider stateSourceProvider) {
    this.heartbeatUploadSchedulerProvider = heartbeatUploadSchedulerProvider;
    this.stateSourceProvider = stateSourceProvider;
  }

  @Override
  public final Object get() {
    // The provider stored as heartbeatUploadSchedulerProvider supplies the FlowSource2 argument,
    // and a value of another type fails the cast.
    return new ManualStateSyncer((FlowSource2) heartbeatUploadSchedulerProvider.get(),
        (StateSource) stateSourceProvider.get());
  }
}
