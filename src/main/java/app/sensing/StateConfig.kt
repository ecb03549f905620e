package app.sensing

import kotlinx.coroutines.flow.Flow

/**
 * A recording mode as ModeStateMapper resolves it: its name, the parameters it came from, the
 * states it passes through (starting with its initial state) and whether it tracks actively.
 */
data class StateConfig(
    val description: String,
    val parameters: ModeConfigParams,
    val stateFlow: Flow<ModeState>,
    val isActive: Boolean,
)

/** A move to a new driving state, with its reason and whether a drive starts or ends. */
typealias ModeState = StateTransition

/** What a state's transition function reads: one item of collected data. */
typealias SensingResult = com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData

/** What a state's transition function gives: the next state, or null to stay. */
typealias SensingState = StateTransition?

/** The transition that led to a state, as the debug forwarder reads it. */
val StateConfigParams.newState: StateTransition get() = stateTransition

/**
 * The recording mode a state belongs to, under the names the wake-up managers read it by: it is
 * enabled, and the app allows recording, while the engine detects drives itself (as the geofence
 * planter reads [StateConfig.isActive]).
 */
val StateConfigParams.connectivity: StateConfig get() = configuredMode

val StateConfigParams.permissions: StateConfig get() = configuredMode

val ConfiguredState.status: StateConfigParams get() = stateConfigParams

val StateConfig.enabled: Boolean get() = isActive

val StateConfig.isAllowedToRecordUserData: Boolean get() = isActive
