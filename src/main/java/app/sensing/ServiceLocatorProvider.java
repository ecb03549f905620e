package app.sensing;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceLocatorProvider implements Factory<PackerFactory> {
  @Override
  public PackerFactory get() {
    // Returns the static NumberWriter.factory through Preconditions.checkNotNullFromProvides. No new instance is built
    // per call.
    return Preconditions.checkNotNullFromProvides(NumberWriter.factory);
  }

  public abstract static class ServiceLocatorHolder {
    public static final ServiceLocatorProvider INSTANCE = new ServiceLocatorProvider();
  }
}
