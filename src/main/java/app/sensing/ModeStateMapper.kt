/*
 * Turns mode configuration parameters into a StateConfig holding a label, the parameters, a flow
 * of ModeState values and an active flag. Standby takes priority over the requested mode and
 * yields one paused state. Drive yields active configs whose flow emits one initial state and then
 * every state from the StateSource, while OneCmt uses the StateSource flow alone. Pause and Manual
 * emit one fixed state, never read the StateSource and are inactive.
 */
package app.sensing

import app.sensing.ManualMode.INSTANCE as ManualMode
import app.sensing.NoloMovingMode.INSTANCE as NoloMovingMode
import app.sensing.PausedMode.INSTANCE as PausedMode
import app.sensing.UbiRequestingState.INSTANCE as UbiRequestingState
import app.sensing.WarmupState.INSTANCE as WarmupState
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onCompletion

internal class ModeStateMapper(private val stateChanger: StateSource) : ModeConfigurator {
    override fun resolveState(modeConfigParams: ModeConfigParams): StateConfig {
        // Standby is checked before requestedMode, so standby with Drive requested still gives
        // STANDBY, PausedMode and isActive false.
        return if (modeConfigParams.isInStandby) {
            StateConfig(
                description = "STANDBY",
                parameters = modeConfigParams,
                stateFlow = flowOf(ModeState(PausedMode, "Initial State", DriveState.NO_CHANGE)),
                isActive = false
            )
        } else {
            // This when is used as an expression without an else, so it must cover every
            // RecordingMode, and a new mode will not compile until it has a branch here.
            when (modeConfigParams.requestedMode) {
                // No initial state is prepended, so the first value comes from the StateSource,
                // and the config is marked inactive.
                RecordingMode.OneCmt -> StateConfig(
                    description = "ONE_CMT",
                    parameters = modeConfigParams,
                    stateFlow = stateChanger.observeState(),
                    isActive = false
                )

                // For example, NoLo available but disabled, with location not always authorized,
                // gives UBI starting in UbiRequestingState.
                RecordingMode.Drive -> {
                    // This branch requires NoLo to be available and enabled; otherwise the UBI
                    // branch below is used. Each initial state is followed by the applied transitions.
                    if (modeConfigParams.noLoState.isAvailable
                        && modeConfigParams.noLoState.isEnabled) {
                        when (modeConfigParams.gpsState) {
                            // Location always authorized starts in WarmupState as UBI; any other
                            // authorization starts in NoloMovingMode as NOLO.
                            LocationAuthorization.LOCATION_AUTHORIZED_ALWAYS -> StateConfig(
                                description = "UBI",
                                parameters = modeConfigParams,
                                stateFlow = flowOf(ModeState(WarmupState, "Initial State", DriveState.NO_CHANGE)).onCompletion { emitAll(stateChanger.observeState()) }.catch {
                                    // The catch sits after onCompletion, so a failure in the
                                    // initial emission or in the StateSource flow is logged here
                                    // and the flow ends quietly instead of failing its collector.
                                    Logger.logError(this@ModeStateMapper::class.java.simpleName, "No GPS discovered. Switching on UBI", emptyMap(), it)
                                },
                                isActive = true
                            )
                            else -> StateConfig(
                                description = "NOLO",
                                parameters = modeConfigParams,
                                stateFlow = flowOf(ModeState(NoloMovingMode, "Initial State", DriveState.NO_CHANGE)).onCompletion { emitAll(stateChanger.observeState()) }.catch {
                                    // This is handled the same way as the UBI branch above: a
                                    // StateSource failure is logged and ends the NOLO flow.
                                    Logger.logError(this@ModeStateMapper::class.java.simpleName, "No GPS discovered. Switching on UBI", emptyMap(), it)
                                },
                                isActive = true
                            )
                        }
                    } else {
                        // Without NoLo, location always authorized still starts in
                        // WarmupState; any other authorization starts in UbiRequestingState.
                        val first = when (modeConfigParams.gpsState) {
                            LocationAuthorization.LOCATION_AUTHORIZED_ALWAYS -> WarmupState
                            else -> UbiRequestingState
                        }
                        // This flow has no catch, so a failure from the StateSource reaches the
                        // collector.
                        StateConfig(
                            description = "UBI",
                            parameters = modeConfigParams,
                            stateFlow = flowOf(ModeState(first, "Initial State", DriveState.NO_CHANGE)).onCompletion { emitAll(stateChanger.observeState()) },
                            isActive = true
                        )
                    }
                }
                // Pause and Manual complete after their single initial state, so later StateSource
                // changes are not observed.
                RecordingMode.Pause -> StateConfig(
                    description = "PAUSE",
                    parameters = modeConfigParams,
                    stateFlow = flowOf(ModeState(PausedMode, "Initial State", DriveState.NO_CHANGE)),
                    isActive = false
                )
                RecordingMode.Manual -> StateConfig(
                    description = "MANUAL",
                    parameters = modeConfigParams,
                    stateFlow = flowOf(ModeState(ManualMode, "Initial State", DriveState.NO_CHANGE)),
                    isActive = false
                )
            }
        }
    }
}
