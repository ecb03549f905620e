package app.sensing

/** Resolves the recording mode and what the device allows into the mode's configuration and states. */
interface ModeConfigurator {
    fun resolveState(modeConfigParams: ModeConfigParams): StateConfig
}
