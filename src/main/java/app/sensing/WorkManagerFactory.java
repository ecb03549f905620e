package app.sensing;

import androidx.work.WorkManager;
import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * Each get() builds a new DailyHeartbeatScheduler. The provider's value is cast to
 * WorkManager first.
 */
public final class WorkManagerFactory implements Factory {
  public final Provider workManagerProvider;

  public WorkManagerFactory(WorkManagerProvider workManagerProvider) {
    this.workManagerProvider = workManagerProvider;
  }

  @Override
  public final Object get() {
    return new DailyHeartbeatScheduler((WorkManager) workManagerProvider.get());
  }
}
