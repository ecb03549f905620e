package app.sensing

/** Builds the UBI_WARMUP state for a transition into it. */
interface WarmupConfigBuilder {
    fun buildMode(params: StateConfigParams): ConfiguredState
}
