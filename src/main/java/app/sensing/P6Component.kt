package app.sensing

/** The filter engine's calls, as the engine's no-op engine implements them (EngineApi). */
typealias P6Component = EngineApi
