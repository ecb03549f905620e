package app.sensing;

import app.config.WorkerConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.j0_2;

/**
 * Builds a new CoroutineRunner on every get() from the WorkerConfig and a j0_2 dispatcher,
 * resolved in that order.
 */
public final class SchedulerProvider implements Factory<CoroutineRunner> {
  public final Provider<WorkerConfig> workerIdProvider;

  public final Provider<j0_2> dispatcherProvider;

  public SchedulerProvider(Provider<WorkerConfig> workerIdProvider,
      Provider<j0_2> dispatcherProvider) {
    this.workerIdProvider = workerIdProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public CoroutineRunner get() {
    WorkerConfig workerId = workerIdProvider.get();
    j0_2 dispatcher = dispatcherProvider.get();
    return new CoroutineRunner(workerId, dispatcher);
  }
}
