package app.sensing;

import app.config.WorkerConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * Builds a new CoroutineRunner on every get() from the WorkerConfig and a CoroutineScope dispatcher,
 * resolved in that order.
 */
public final class SchedulerProvider implements Factory<CoroutineRunner> {
  public final Provider<WorkerConfig> workerIdProvider;

  public final Provider<CoroutineScope> dispatcherProvider;

  public SchedulerProvider(Provider<WorkerConfig> workerIdProvider,
      Provider<CoroutineScope> dispatcherProvider) {
    this.workerIdProvider = workerIdProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public CoroutineRunner get() {
    WorkerConfig workerId = workerIdProvider.get();
    CoroutineScope dispatcher = dispatcherProvider.get();
    return new CoroutineRunner(workerId, dispatcher);
  }
}
