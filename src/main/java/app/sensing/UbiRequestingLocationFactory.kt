package app.sensing

/** Builds the UBI_REQUESTING state for a transition into it. */
interface UbiRequestingLocationFactory {
    fun buildMode(params: StateConfigParams): ConfiguredState
}
