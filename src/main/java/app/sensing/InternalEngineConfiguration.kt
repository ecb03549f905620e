/*
 * Holds the engine settings as one value; DataSourcesSelector reads its playbackMode to choose
 * data sources.
 */
package app.sensing

/**
 * As a data class it has value equality and copy, so changing a setting means building a new
 * instance.
 */
data class InternalEngineConfiguration(val baseUrl: String,
                                       val internalNotificationConfiguration: InternalNotificationConfig,
                                       val noLoEnabled: Boolean,
                                       val etEnabled: Boolean,
                                       val enableExperimentalSemlAlgorithms: Boolean,
                                       val playbackMode: PlaybackMode,
                                       val sensorEngineMode: EngineMode,
                                       val sensorEngineUploadConfiguration: SensorEngineUploadConfiguration)
