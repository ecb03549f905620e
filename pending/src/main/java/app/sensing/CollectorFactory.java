package app.sensing;

import nb.a_2;

import ya.c_2;

public final class CollectorFactory implements c_2 {

  public final a_2 clock;
  public final a_2 locationSource;
  public final a_2 lifecycle;
  public final a_2 hub;
  public final a_2 dispatchers;
  public final a_2 suspendReader;
  public final a_2 suspendSource;

  public CollectorFactory(
      a_2 provider,
      a_2 provider2,
      a_2 provider3,
      a_2 provider4,
      a_2 provider5,
      a_2 provider6,
      a_2 provider7) {
    // Parameters map out of declaration order. provider goes to locationSource, provider2 to hub,
    // provider4 to clock, provider5 to suspendSource, provider6 to dispatchers and provider7 to
    // suspendReader.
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
    // Each call builds a new controller, and the casts fail at runtime if a provider yields a
    // different type.
    return new DrivingStateController(
        (LocationSource) this.locationSource.get(),
        (CollectorHub) this.hub.get(),
        (LifecycleController) this.lifecycle.get(),
        (ClockSource) this.clock.get(),
        (SuspendDataSource) this.suspendSource.get(),
        (CoroutineDispatchers) this.dispatchers.get(),
        (SuspendReader) this.suspendReader.get());
  }
}
