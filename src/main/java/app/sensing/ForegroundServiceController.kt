/*
 * Reduces four live signals (a configuration flag, the foreground flag of the recording state, the
 * geofence planting state and whether a wakeup count is positive) to one of three actions and
 * applies each new action to the sensor controller. The run method suspends for as long as it
 * collects. The permission processor runs once before collection begins. Any upstream error ends
 * collection by applying Stop.
 */
package app.sensing

import app.sensing.SdkConfiguration
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

internal class ForegroundServiceController(
    private val sdkConfiguration: SdkConfiguration,
    private val recordingManager: LocationSource,
    private val wakeupGeofencePlanter: WakeupGeofencePlanter,
    private val serviceManager: SensorController,
    private val wakeupManager: UserActivityListener,
    private val locationPermissionWatcher: SuspendingProcessor,
) : ServiceController {

  override suspend fun run() {
    // Each source is wrapped in flow so its upstream call is made only when combine starts
    // collecting.
    val wakeupAlwaysFlow = flow {
      emitAll(sdkConfiguration.configurationFlow()
          .map {
            val wakeupAlwaysForegroundParsed =
                PipelineConfigParser.parseBoolean(it["wakeup_always_foreground"])
            // Defaults to true when the setting is missing or not a boolean
            wakeupAlwaysForegroundParsed ?: true
          })
    }
    val recordingStateFlow = flow { emitAll(recordingManager.recordingState().map { it.foreground }) }
    val plantingFlow =
        flow { emitAll(wakeupGeofencePlanter.plantingState().map { it.isPlanting }) }.onStart {
          // combine emits nothing until every source has emitted once, so this seed lets actions
          // flow before the planter reports anything.
          emit(false)
        }
    // Zero or negative counts mean no wakeup event.
    val wakeEventsFlow = flow { emitAll(wakeupManager.positiveCount().map { it.toInt() > 0 }) }
    // Example: SafeStart, then Stop, then SafeStart again within 5 s makes debounce drop the Stop.
    // The second distinctUntilChanged then suppresses the repeated SafeStart, so the controller is
    // not called twice.
    combine(
            wakeupAlwaysFlow,
            recordingStateFlow,
            plantingFlow,
            wakeEventsFlow,
        ) { wakeupAlwaysForeground, recording, planting, geofenceActive ->
          // A positive wakeup count forces an immediate start; any other signal allows a safe start
          if (geofenceActive) {
            Action.ImmediateStart
          } else {
            if (wakeupAlwaysForeground || recording || planting) {
              Action.SafeStart
            } else {
              Action.Stop
            }
          }
        }
        .distinctUntilChanged()
        // Stopping is delayed by 5 seconds, starting happens right away
        .debounce { if (it == Action.Stop) 5000L else 0L }
        .distinctUntilChanged()
        .onStart { locationPermissionWatcher.process() }
        .catch { updateForegroundService(Action.Stop) }
        .collect(::updateForegroundService)
  }

  /**
   * Catches every Throwable and logs it, so a failing controller call does not cancel the
   * collection in run.
   */
  private fun updateForegroundService(it: Action) {
    try {
      val map = mapOf("action" to it.name)
      EventLogger.log(this::class.java.simpleName, "updateForegroundService", map, null)
      when (it) {
        Action.ImmediateStart -> serviceManager.setEnabled(true)
        Action.SafeStart -> serviceManager.setEnabled(false)
        Action.Stop -> serviceManager.start()
      }
    } catch (e: Throwable) {
      logFailure(
          ForegroundServiceController::class.java,
          "this::class.java.simpleName",
          EventLogger,
          "updateForegroundService failed",
          emptyMap(),
          e,
      )
    }
  }

  private val PlantingState.isPlanting
    get() = this == PlantingState.Planting

  /**
   * The names are logged through name, so renaming an entry changes the logged action values.
   */
  private enum class Action {
    ImmediateStart,
    SafeStart,
    Stop,
  }
}
