package app.sensing;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.j0_2;

/**
 * Builds a new SessionConfigFlow on every get(). workerIdProvider supplies a CrashDetectionEnabler
 * and coroutineRunnerProvider a ChannelFlowSource3. All four providers are resolved in constructor
 * order.
 */
public final class WorkerProvider implements Factory<SessionConfigFlow> {
  public final Provider<CrashDetectionEnabler> workerIdProvider;

  public final Provider<SensorSessionFactory> sessionFactoryProvider;

  public final Provider<ChannelFlowSource3> coroutineRunnerProvider;

  public final Provider<j0_2> dispatcherProvider;

  public WorkerProvider(Provider<CrashDetectionEnabler> workerIdProvider,
      Provider<SensorSessionFactory> sessionFactoryProvider,
      Provider<ChannelFlowSource3> coroutineRunnerProvider,
      Provider<j0_2> dispatcherProvider) {
    this.workerIdProvider = workerIdProvider;
    this.sessionFactoryProvider = sessionFactoryProvider;
    this.coroutineRunnerProvider = coroutineRunnerProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public SessionConfigFlow get() {
    CrashDetectionEnabler workerId = workerIdProvider.get();
    SensorSessionFactory sessionFactory = sessionFactoryProvider.get();
    ChannelFlowSource3 coroutineRunner = coroutineRunnerProvider.get();
    j0_2 dispatcher = dispatcherProvider.get();
    return new SessionConfigFlow(workerId, sessionFactory, coroutineRunner, dispatcher);
  }
}
