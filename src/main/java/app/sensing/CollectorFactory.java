/*
 * Dagger factory that assembles a new DrivingStateController on each get(). Each of the seven
 * collaborators is pulled from its provider at that moment and cast to the controller's parameter
 * type.
 */
package app.sensing;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class CollectorFactory implements Factory {

  public final Provider clock;
  public final Provider locationSource;
  public final Provider lifecycle;
  public final Provider hub;
  public final Provider dispatchers;
  public final Provider suspendReader;
  public final Provider suspendSource;

  /**
   * Arguments map to fields as follows: 1 locationSource, 2 hub, 3 lifecycle, 4 clock, 5
   * suspendSource, 6 dispatchers, 7 suspendReader. This differs from the declaration order, so
   * keep callers in step.
   */
  public CollectorFactory(
      Provider provider,
      Provider provider2,
      Provider provider3,
      Provider provider4,
      Provider provider5,
      Provider provider6,
      Provider provider7) {
    this.locationSource = provider;
    this.hub = provider2;
    this.lifecycle = provider3;
    this.clock = provider4;
    this.suspendSource = provider5;
    this.dispatchers = provider6;
    this.suspendReader = provider7;
  }

  @Override
  public final Object get() {
    // clock is cast to HeartbeatUploadScheduler and suspendSource to TickUploadController,
    // following the controller's parameter order.
    return new DrivingStateController(
        (LocationSource) this.locationSource.get(),
        (CollectorHub) this.hub.get(),
        (LifecycleController) this.lifecycle.get(),
        (HeartbeatUploadScheduler) this.clock.get(),
        (TickUploadController) this.suspendSource.get(),
        (CoroutineDispatchers) this.dispatchers.get(),
        (SuspendReader) this.suspendReader.get());
  }
}
