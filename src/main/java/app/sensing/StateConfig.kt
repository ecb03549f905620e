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
