/*
 * Implements the tick upload manager by handing each operation to one collaborator: uploads flush
 * pending chunks, config changes are published as events, and rotation reads the rotator's next
 * value.
 */
package app.sensing

import app.sensing.TickFileUploadManager
import app.sensing.SensorEngineUploadConfiguration as UploadConfig

class TickUploadCoordinator(
        private val tickFileRotator: SuspendReader,
        private val uploadConfigProvider: EventStream,
        private val tickFileUploadFacade: ChunkUploadService
) : TickFileUploadManager {
  /**
   * Trigger the tick file upload process
   */
  override suspend fun uploadTickFile() {
    tickFileUploadFacade.flushPending()
  }

  override suspend fun applyUploadConfig(config: UploadConfig) {
    uploadConfigProvider.publish(config)
  }

  override suspend fun rotateTickFile() = tickFileRotator.readValue()
}
