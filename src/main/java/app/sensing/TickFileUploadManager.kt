package app.sensing

/**
 * The engine's tick files (the filter engine's output): rotate the current one, upload what is
 * waiting, and change how uploads are batched. The engine implements the first group; the SDK
 * calls the second.
 */
interface TickFileUploadManager {
    suspend fun uploadTickFile()

    suspend fun applyUploadConfig(config: SensorEngineUploadConfiguration)

    suspend fun rotateTickFile(): Any?

    suspend fun upload() = uploadTickFile()

    suspend fun upload(config: SensorEngineUploadConfiguration) = applyUploadConfig(config)

    suspend fun rotate() = rotateTickFile()
}
