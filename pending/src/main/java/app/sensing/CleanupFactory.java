package app.sensing;

/**
 * Each get() builds a new TickUploadScheduler. The work manager value is cast to
 * androidx.work.b0_2, and the scope to kotlinx.coroutines.j0_2.
 */
public final class CleanupFactory implements ya.c_2 {
  public final nb.a_2 workManagerProvider;

  public final nb.a_2 coroutineScopeProvider;

  public CleanupFactory(WorkManagerProvider workManagerProvider,
      nb.a_2 coroutineScopeProvider) {
    this.workManagerProvider = workManagerProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public final Object get() {
    return new TickUploadScheduler((androidx.work.b0_2) workManagerProvider.get(),
        (kotlinx.coroutines.j0_2) coroutineScopeProvider.get());
  }
}
