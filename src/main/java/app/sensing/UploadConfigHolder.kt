/*
 * Holds the current upload configuration in a StateFlow. publish replaces it, and events() gives a
 * read-only view that replays the latest value to each new collector.
 */
package app.sensing

import app.sensing.SensorEngineUploadConfiguration as UploadConfiguration
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class UploadConfigHolder(uploadConfiguration: UploadConfiguration) :
  EventStream {

  private val uploadConfigState = MutableStateFlow(uploadConfiguration)
  private val uploadConfigFlow = uploadConfigState.asStateFlow()

  override fun events(): StateFlow<UploadConfiguration> = uploadConfigFlow

  /**
   * A StateFlow ignores a value equal to the current one, so republishing an equal configuration
   * emits nothing.
   */
  override fun publish(uploadConfiguration: UploadConfiguration) {
    uploadConfigState.value = uploadConfiguration
  }
}
