package app.sensing

/** Builds the filter engine's configuration from the recording configuration and the SDK's settings. */
typealias FilterEngineConfigurator = GeofenceQueryFactory
