package app.sensing

/**
 * How the engine batches tick files for upload: files are joined into one bzip2 archive until
 * the batch holds more than [maxBatchBytes].
 */
data class SensorEngineUploadConfiguration(val maxBatchBytes: Int)
