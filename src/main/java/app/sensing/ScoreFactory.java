/*
 * Dagger factory whose get() resolves a BluetoothConnectionCheck and a StringFilter from its two
 * providers and returns a new BluetoothConnectPermissionCheck built from them.
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class ScoreFactory implements Factory {
  public final Provider bluetoothConnectionCheckProvider;

  public final Provider stringFilterProvider;

  public ScoreFactory(Provider bluetoothConnectionCheckProvider, Provider stringFilterProvider) {
    this.bluetoothConnectionCheckProvider = bluetoothConnectionCheckProvider;
    this.stringFilterProvider = stringFilterProvider;
  }

  @Override
  public final Object get() {
    // Providers are read on each call, so every result is a separate instance.
    return new BluetoothConnectPermissionCheck(
        (BluetoothConnectionCheck) bluetoothConnectionCheckProvider.get(),
        (StringFilter) stringFilterProvider.get());
  }
}
