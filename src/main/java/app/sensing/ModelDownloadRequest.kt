/*
 * Describes one model to fetch and where to save it.
 */
package app.sensing

data class ModelDownloadRequest(
    val id: Int,
    val modelType: String,
    val modelName: String,
    val modelVersion: String,
    val destinationDirectory: String,
    val fileName: String,
)
