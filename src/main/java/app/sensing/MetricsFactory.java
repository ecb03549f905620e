package app.sensing;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MetricsFactory implements Factory {

  public abstract static class Holder {
    public static final MetricsFactory instance = new MetricsFactory();
  }

  @Override
  public final Object get() {
    // Each call passes the packer factory to Preconditions.checkNotNullFromProvides and casts the result to Metrics.
    return (PackerFactory) Preconditions.checkNotNullFromProvides(NanSafeStringPacker.factory);
  }
}
