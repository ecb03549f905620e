/*
 * Acts as a Dagger factory for SessionConfigFlow: the constructor only stores four upstream
 * providers, and each get() pulls one value from each of them and passes those values straight
 * into the SessionConfigFlow constructor.
 */
package app.sensing;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * Builds a new SessionConfigFlow on every get(). workerIdProvider supplies a CrashDetectionEnabler
 * and coroutineRunnerProvider a ChannelFlowSource3. All four providers are resolved in constructor
 * order.
 */
public final class WorkerProvider implements Factory<SessionConfigFlow> {
  public final Provider<CrashDetectionEnabler> workerIdProvider;

  public final Provider<SensorSessionFactory> sessionFactoryProvider;

  public final Provider<ChannelFlowSource3> coroutineRunnerProvider;

  public final Provider<CoroutineScope> dispatcherProvider;

  /**
   * Providers are only stored here, not called, so nothing upstream is built until get() runs.
   */
  public WorkerProvider(Provider<CrashDetectionEnabler> workerIdProvider,
      Provider<SensorSessionFactory> sessionFactoryProvider,
      Provider<ChannelFlowSource3> coroutineRunnerProvider,
      Provider<CoroutineScope> dispatcherProvider) {
    this.workerIdProvider = workerIdProvider;
    this.sessionFactoryProvider = sessionFactoryProvider;
    this.coroutineRunnerProvider = coroutineRunnerProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public SessionConfigFlow get() {
    // Whether each provider returns a fresh or a shared object depends on its own binding; this
    // method adds no caching.
    CrashDetectionEnabler workerId = workerIdProvider.get();
    SensorSessionFactory sessionFactory = sessionFactoryProvider.get();
    ChannelFlowSource3 coroutineRunner = coroutineRunnerProvider.get();
    CoroutineScope dispatcher = dispatcherProvider.get();
    // Arguments are passed by position, so their order must match SessionConfigFlow's constructor
    // parameters.
    return new SessionConfigFlow(workerId, sessionFactory, coroutineRunner, dispatcher);
  }
}
