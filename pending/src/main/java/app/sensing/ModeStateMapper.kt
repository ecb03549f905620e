package app.sensing

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal class ModeStateMapper(private val stateChanger: StateSource) : ModeConfigurator {
    override fun resolveState(modeConfigParams: ModeConfigParams): StateConfig {
        // Paused overrides every mode: always STANDBY, starting in PausedMode and inactive.
        return if (modeConfigParams.isPaused) {
            StateConfig(
                description = "STANDBY",
                parameters = modeConfigParams,
                stateFlow = flowOf(ModeState(PausedMode, "Initial State", DriveEvent.EventType.NO_CHANGE)),
                isActive = false
            )
        } else {
            // This when is a returned expression, so it must cover every RecordingMode; adding a
            // mode requires a branch here.
            when (modeConfigParams.mode) {
                // ONE_CMT follows stateChanger's live state instead of a fixed initial state, yet
                // is reported inactive.
                RecordingMode.OneCmt -> StateConfig(
                    description = "ONE_CMT",
                    parameters = modeConfigParams,
                    stateFlow = stateChanger.observeState(),
                    isActive = false
                )

                RecordingMode.Drive -> {
                    // This branch requires both GPS and network updates; if either is off, the UBI
                    // branch below is used.
                    if (modeConfigParams.eventFrequency.isCollectingGpsUpdates
                        && modeConfigParams.eventFrequency.isCollectingNetworkUpdates) {
                        when (modeConfigParams.trackingMode) {
                            // Active tracking starts in WarmupState as UBI; every other tracking
                            // mode starts in NoloMovingMode as NOLO.
                            GpsTrackingMode.Active -> StateConfig(
                                description = "UBI",
                                parameters = modeConfigParams,
                                stateFlow = flowOf(ModeState(WarmupState, "Initial State", DriveEvent.EventType.NO_CHANGE)).catch {
                                    TaggedLogger.error(this@ModeStateMapper::class.java.simpleName, "No GPS discovered. Switching on UBI", it)
                                },
                                isActive = true
                            )
                            else -> StateConfig(
                                description = "NOLO",
                                parameters = modeConfigParams,
                                stateFlow = flowOf(ModeState(NoloMovingMode, "Initial State", DriveEvent.EventType.NO_CHANGE)).catch {
                                    TaggedLogger.error(this@ModeStateMapper::class.java.simpleName, "No GPS discovered. Switching on UBI", it)
                                },
                                isActive = true
                            )
                        }
                    } else {
                        // Without both update sources, active tracking still starts in
                        // WarmupState; other modes start in UbiRequestingState.
                        val first = when (modeConfigParams.trackingMode) {
                            GpsTrackingMode.Active -> WarmupState
                            else -> UbiRequestingState
                        }
                        StateConfig(
                            description = "UBI",
                            parameters = modeConfigParams,
                            stateFlow = flowOf(ModeState(first, "Initial State", DriveEvent.EventType.NO_CHANGE)).catch { emitAll(stateChanger.observeState()) },
                            isActive = true
                        )
                    }
                }
                // Pause and Manual each start in a fixed state and are reported inactive.
                RecordingMode.Pause -> StateConfig(
                    description = "PAUSE",
                    parameters = modeConfigParams,
                    stateFlow = flowOf(ModeState(PausedMode, "Initial State", DriveEvent.EventType.NO_CHANGE)),
                    isActive = false
                )
                RecordingMode.Manual -> StateConfig(
                    description = "MANUAL",
                    parameters = modeConfigParams,
                    stateFlow = flowOf(ModeState(ManualMode, "Initial State", DriveEvent.EventType.NO_CHANGE)),
                    isActive = false
                )
            }
        }
    }
}
