package app.sensing;

import ya.c_2;
import ya.e_2;

public final class MetricsFactory implements c_2 {

  public abstract static class Holder {
    public static final MetricsFactory instance = new MetricsFactory();
  }

  @Override
  public final Object get() {
    // Each call passes the packer factory to e_2.d and casts the result to Metrics.
    return (Metrics) e_2.d(NanSafeStringPacker.factory);
  }
}
