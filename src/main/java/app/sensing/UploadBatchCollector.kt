package app.sensing

import java.io.File

/** Uploads a batch of tick file archives, oldest first. */
fun interface UploadBatchCollector {
    suspend operator fun invoke(files: List<File>)
}
