package app.sensing

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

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
