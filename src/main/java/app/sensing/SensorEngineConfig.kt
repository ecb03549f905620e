package app.sensing

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * The public configuration of the engine: the backend it uploads to, where its sensor data comes
 * from, who runs the state machine, and how tick files are batched.
 */
data class SensorEngineConfig(
    val endpoint: String,
    val clientId: String?,
    val playbackMode: PlaybackMode,
    val engineMode: EngineMode,
    val uploadConfiguration: SensorEngineUploadConfiguration,
) {
    val baseUrl: String get() = endpoint

    val sensorEngineMode: EngineMode get() = engineMode

    val sensorEngineUploadConfiguration: SensorEngineUploadConfiguration get() = uploadConfiguration

    /**
     * The endpoint becomes the base URL of the engine's Retrofit clients, so it has to be an
     * http(s) URL that ends with "/".
     */
    fun validate() {
        require(endpoint.toHttpUrlOrNull() != null) { "Invalid endpoint: $endpoint" }
        require(endpoint.endsWith("/")) { "The endpoint must end with '/': $endpoint" }
    }
}
