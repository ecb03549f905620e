package app.sensing

/** The UBI warm-up, moving and requesting-location states: named after their transition, with no collectors of their own. */
class UbiStateFactory : UbiMovingFactory, UbiRequestingLocationFactory, WarmupConfigBuilder {
    override fun buildMode(params: StateConfigParams) = ConfiguredState(
        params.stateTransition.newState.label, emptySet(), emptySet(), params, false, false, false,
    ) { null }
}
