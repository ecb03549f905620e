package app.sensing;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ClientProvider implements Factory {
  @Override
  public final Object get() {
    // The value from Preconditions.checkNotNullFromProvides is cast to BuildMaster; any other type fails here.
    return (BuildMaster) Preconditions.checkNotNullFromProvides(new DeviceInfo2());
  }

  /**
   * Holds the single shared provider.
   */
  public abstract static class Instance {
    public static final ClientProvider INSTANCE = new ClientProvider();
  }
}
