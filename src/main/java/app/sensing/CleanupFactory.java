package app.sensing;

import androidx.work.WorkManager;
import dagger.internal.Factory;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;

/**
 * Each get() builds a new TickUploadScheduler. The work manager value is cast to
 * WorkManager, and the scope to CoroutineScope.
 */
public final class CleanupFactory implements Factory {
  public final Provider workManagerProvider;

  public final Provider coroutineScopeProvider;

  public CleanupFactory(WorkManagerProvider workManagerProvider,
      Provider coroutineScopeProvider) {
    this.workManagerProvider = workManagerProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public final Object get() {
    return new TickUploadScheduler((WorkManager) workManagerProvider.get(),
        (CoroutineScope) coroutineScopeProvider.get());
  }
}
