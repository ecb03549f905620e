/*
 * Implements RecordingManager by turning the source's status stream into a flow of the driving
 * flag, built once per instance in the given scope.
 */
package app.sensing

import api.RecordingManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn

internal class RecordingStateHolder(
  recordingManager: LocationSource,
  private val recordingStateManager: SettingsSource,
  private val heartbeatCoordinator: HeartbeatCoordinator,
  private val noLoManager: RepositoryHolder2,
  private val enhancedTripManager: SensorRepository2,
  private val recordingDelegate: UploadDependencies,
  scope: CoroutineScope
) : RecordingManager {

  /**
   * Eager sharing with replay 1 starts collecting in the scope right away and keeps the latest
   * value for late collectors. distinctUntilChanged then drops repeats, so driving values true,
   * true, false emit only true, false.
   */
  private val recordingStateFlow =
    recordingManager
      .getStatusFlow()
      .map { it.driving }
      .shareIn(scope, SharingStarted.Eagerly, 1)
      .distinctUntilChanged()
}
