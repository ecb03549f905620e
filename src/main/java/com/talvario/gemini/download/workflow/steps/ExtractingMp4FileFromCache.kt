/*
 * Workflow step that copies a cached MP4 out of the media DataSource into a file at the given
 * path. It reads the whole resource into memory, writes those bytes to the output file, and fails
 * the step if the file does not exist afterwards.
 */
package com.talvario.gemini.download.workflow.steps

import android.net.Uri
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import java.io.File
import java.io.FileOutputStream

class ExtractingMp4FileFromCache(
    private val mp4ResourceUrl: String,
    private val mp4OutputFileName: String,
    private val cacheDatasource: DataSource,
) : ETLStep {

    override suspend fun execute() {
        val extractedRoadFile =
            extractFileFromCache(
                mp4ResourceUrl,
                mp4OutputFileName,
                cacheDatasource,
            )
        if (!extractedRoadFile.exists()) {
            throw WorkflowStepException("Failed to extract $mp4ResourceUrl from data cache")
        }
    }

    private fun extractFileFromCache(
        resourceUrl: String,
        outputPath: String,
        dataSource: DataSource,
    ): File {
        val bytes =
            try {
                dataSource.open(DataSpec(Uri.parse(resourceUrl)))
                var read = 0
                var totalRead = 0
                // Starts at 1024 bytes and doubles whenever full, so a 3000-byte resource grows it
                // from 1024 to 2048 to 4096; the space passed to read is never zero.
                var buffer = ByteArray(1024)
                // A read of -1 marks end of input and is not added to the total.
                while (read != -1) {
                    // Resize the buffer before reading from the data source if it's full
                    if (buffer.size == totalRead) {
                        buffer = buffer.copyOf(buffer.size * 2)
                    }
                    read =
                        dataSource.read(
                            buffer,
                            totalRead,
                            buffer.size - totalRead,
                        )
                    if (read != -1) {
                        totalRead += read
                    }
                }
                // Trims the buffer to the bytes actually read.
                buffer.copyOf(totalRead)
            } finally {
                // Closes the source even if open or read throws.
                dataSource.close()
            }

        writeByteArrayToFile(bytes, outputPath)
        return File(outputPath).also {
            check(it.exists()) { "file expected to exist: ${it.name}" }
        }
    }

    private fun writeByteArrayToFile(
        bytes: ByteArray,
        filePath: String,
    ) = File(filePath).let {
        // FileOutputStream overwrites any existing file at the path, and use closes the stream
        // even when the write fails.
        FileOutputStream(it).use { outputStream ->
            outputStream.write(bytes)
        }
    }
}
