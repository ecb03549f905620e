/*
 * Filters a batch of tick files by modification time in seconds and deletes the matches, logging
 * each one under tickSource's class name.
 */
package app.sensing

import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Deletes the tick files last modified between [startSeconds] and [endSeconds], inclusive.
 */
class StaleTickFileCleaner(
        private val startSeconds: Long,
        private val endSeconds: Long,
        private val tickSource: Any
) : TickFilesBlock<Unit> {
  override suspend fun invoke(files: List<File>) = run(files)

  fun run(files: List<File>) {
    files
        .filter { file ->
          TimeUnit.MILLISECONDS.toSeconds(file.lastModified()) in startSeconds..endSeconds
        }
        .forEach { file ->
          Logger.d(tickSource::class.java.simpleName, "Dropping tick file", mapOf("name" to file.name), null)
          file.delete()
        }
  }
}
