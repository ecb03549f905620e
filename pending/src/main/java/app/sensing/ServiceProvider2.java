package app.sensing;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceProvider2 implements Factory<TimingConfig> {
  @Override
  public TimingConfig get() {
    // Returns the static TimingDefaults.stateChangeFilter through Preconditions.checkNotNullFromProvides. No new instance
    // is built per call.
    return Preconditions.checkNotNullFromProvides(TimingDefaults.stateChangeFilter);
  }

  public abstract static class ServiceProviderHolder {
    public static final ServiceProvider2 INSTANCE = new ServiceProvider2();
  }
}
