package app.sensing;

/**
 * Each get() builds a new BluetoothConnectPermissionCheck. It passes the connection check first
 * and the string filter second, both resolved at call time.
 */
public final class ScoreFactory implements ya.c_2 {
  public final nb.a_2 bluetoothConnectionCheckProvider;

  public final nb.a_2 stringFilterProvider;

  public ScoreFactory(nb.a_2 bluetoothConnectionCheckProvider, nb.a_2 stringFilterProvider) {
    this.bluetoothConnectionCheckProvider = bluetoothConnectionCheckProvider;
    this.stringFilterProvider = stringFilterProvider;
  }

  @Override
  public final Object get() {
    return new BluetoothConnectPermissionCheck(
        (BluetoothConnectionCheck) bluetoothConnectionCheckProvider.get(),
        (StringFilter) stringFilterProvider.get());
  }
}
