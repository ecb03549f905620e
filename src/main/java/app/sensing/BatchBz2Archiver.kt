/*
 * Packs files into bz2 archives in a FileStore, taking the batch limit from the current upload
 * config. One iterator is shared across archives, so each file is copied into one batch only, then
 * deleted.
 */
package app.sensing

import app.sensing.EventStream as UploadConfigProvider

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream
import java.io.File
import java.io.FileOutputStream

class BatchBz2Archiver(
    private val uploadConfigProvider: UploadConfigProvider,
) : ProcessingStep {
    override suspend fun process(files: List<File>, fileStore: FileStore) {
        archive(files, fileStore, uploadConfigProvider.config.value.maxBatchBytes)
    }

    /**
     * Compresses the files into bz2 archives. Each archive holds files joined by newlines
     * until their total size exceeds [maxBatchBytes]; every source file is deleted once written.
     */
    suspend fun archive(files: List<File>, fileStore: FileStore, maxBatchBytes: Int) {
        val remaining = files.toList().iterator()
        val archivedNames = ArrayList<String>()
        for (file in files) {
            // Files consumed by an earlier batch open no archive; the next unconsumed file names
            // the next archive.
            if (archivedNames.contains(file.name)) continue
            val archiveFile = fileStore.createFile(file.name + ".bz2")
            val batchNames = ArrayList<String>()
            BZip2CompressorOutputStream(FileOutputStream(archiveFile).buffered(), 3).use { stream ->
                var batchSize = 0L
                // The limit is checked before each file, so a batch closes only once it passes
                // maxBatchBytes: limit 100 with files of 60, 60 and 60 bytes gives one archive of
                // two files (120) and one of the third.
                while (batchSize <= maxBatchBytes && remaining.hasNext()) {
                    if (batchSize != 0L) {
                        stream.write(NEWLINE)
                    }
                    val nextFile = remaining.next()
                    nextFile.forEachBlock(65536) { buffer, bytesRead -> stream.write(buffer, 0, bytesRead) }
                    batchSize += nextFile.length()
                    batchNames.add(nextFile.name)
                    nextFile.delete()
                }
            }
            archivedNames.addAll(batchNames)
        }
    }

    companion object {
        val NEWLINE: ByteArray = "\n".toByteArray(Charsets.UTF_8)
    }
}
