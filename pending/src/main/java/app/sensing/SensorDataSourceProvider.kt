package app.sensing

import di.Factory
import di.Preconditions
import inject.Provider

internal class SensorDataSourceProvider(
  private val sensorDataSourcesProvider: Provider<*>
) : Factory<BluetoothWrapper> {

  /**
   * A provider result that is not a ServiceLocator fails with ClassCastException.
   */
  override fun get(): BluetoothWrapper {
    // Cast to SensorDataSources
    val resourceManager =
      sensorDataSourcesProvider.get() as ServiceLocator

    // Access the specific dependency
    val bluetoothWrapper = resourceManager.getRecordingRequest()

    // Perform the null check and return the result
    return Preconditions.checkNotNull(bluetoothWrapper)
  }
}
