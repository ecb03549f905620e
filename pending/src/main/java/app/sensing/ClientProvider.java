package app.sensing;

public final class ClientProvider implements ya.c_2 {
  @Override
  public final Object get() {
    // The value from ya.e_2.d is cast to BuildMaster; any other type fails here.
    return (BuildMaster) ya.e_2.d(new DeviceInfo2());
  }

  /**
   * Holds the single shared provider.
   */
  public abstract static class Instance {
    public static final ClientProvider INSTANCE = new ClientProvider();
  }
}
