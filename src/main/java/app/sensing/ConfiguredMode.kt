/*
 * Immutable value holding a mode's name, parameters, transition flow and wakeup flag.
 */
package app.sensing

import kotlinx.coroutines.flow.Flow

internal data class ConfiguredMode(
    val name: String,
    val modeConfigParams: ModeConfigParams,
    val stateTransition: Flow<StateTransition?>,
    val usesWakeup: Boolean,
)
