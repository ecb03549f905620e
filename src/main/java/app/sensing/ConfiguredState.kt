/*
 * Holds one sensing state's configuration and a function that maps a SensingResult to the next
 * SensingState.
 */
package app.sensing

data class ConfiguredState(
    val stateName: String,
    val collectorConfigurations: Set<Any>,
    val processorConfigurations: Set<Any>,
    val stateConfigParams: StateConfigParams,
    val driving: Boolean,
    val wakeful: Boolean,
    val foreground: Boolean,
    val nextState: (SensingResult) -> SensingState,
) {
    /**
     * Joins the trimmed lines into one line, leaves out nextState and labels the flags isDriving,
     * isWakeful and isForeground.
     */
    override fun toString() = """ConfiguredState(
        |stateName=$stateName,
        |collectorConfigurations=$collectorConfigurations,
        |processorConfigurations=$processorConfigurations,
        |stateConfigParams=$stateConfigParams, isDriving=$driving,
        |isWakeful=$wakeful,
        |isForeground=$foreground
        |)""".trimMargin().replace("\n", "")
}
