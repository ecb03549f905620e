package app.sensing

/** Builds the UBI_MOVING state for a transition into it. */
interface UbiMovingFactory {
    fun buildMode(params: StateConfigParams): ConfiguredState
}
