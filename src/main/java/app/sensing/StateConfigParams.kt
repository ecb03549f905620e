/*
 * Groups a ModeState, a StateConfig and a PabloRequest as one data value.
 */
package app.sensing

data class StateConfigParams(
    val stateTransition: ModeState,
    val configuredMode: StateConfig,
    val pabloRequest: PabloRequest
)
