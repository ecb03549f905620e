package app.sensing

/** The filter engine as the engine's parts call it (EngineApi). */
typealias FilterEngineApi = EngineApi
