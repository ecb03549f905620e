package app.sensing;

/**
 * Each get() builds a new DailyHeartbeatScheduler. The provider's value is cast to
 * androidx.work.b0_2 first.
 */
public final class WorkManagerFactory implements ya.c_2 {
  public final nb.a_2 workManagerProvider;

  public WorkManagerFactory(WorkManagerProvider workManagerProvider) {
    this.workManagerProvider = workManagerProvider;
  }

  @Override
  public final Object get() {
    return new DailyHeartbeatScheduler((androidx.work.b0_2) workManagerProvider.get());
  }
}
