/*
 * Deletes tick files outside a retention window and suspends after each deletion. Housekeeping
 * keeps a file when its last-modified time lies near the current day or its numeric name, read as
 * seconds, lies near the filter-engine time, and it runs only once that clock is available. ALL
 * uses empty windows, so it deletes every file.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.tickuploader.model.TickFilePurgeScope
import kotlinx.coroutines.yield
import java.util.concurrent.TimeUnit

class TickFilePurger(
    private val tickFileManager: SessionStore2,
    private val timeProvider: TimeSource,
    private val filterEngineTimeProvider: FilterTimeProvider
) : PurgeScopeHandler {

    override suspend fun purge(scope: TickFilePurgeScope) {
        if (scope == TickFilePurgeScope.HOUSEKEEPING && !filterEngineTimeProvider.isClockAvailable()) {
            Logger.logDebug(this::class.java.simpleName,
                "Not purging old tick files as FE clock is not yet available.", emptyMap())
            return
        }
        Logger.logDebug(this::class.java.simpleName,
            "Purging tick files requested.", mapOf("scope" to scope.toString()))

        val time = timeProvider.currentDay()
        val fetime = MicrosConversions.toMillis(filterEngineTimeProvider)
        // The window runs from 14 days before to 3 days after; with time at day 30, files modified
        // from day 16 through day 33 are kept.
        val range = when (scope) {
            TickFilePurgeScope.HOUSEKEEPING -> LongRange(
                start = time - RETENTION_MILLIS,
                endInclusive = time + BUFFER_MILLIS
            )
            TickFilePurgeScope.ALL -> LongRange.EMPTY
        }
        val feRange = when (scope) {
            TickFilePurgeScope.HOUSEKEEPING -> LongRange(
                start = fetime - RETENTION_MILLIS,
                endInclusive = fetime + BUFFER_MILLIS
            )
            TickFilePurgeScope.ALL -> LongRange.EMPTY
        }

        tickFileManager.withTickFiles { allFiles ->
            allFiles.asSequence()
                .filterNot {
                    // A file named 1000 is compared as 1,000,000 ms; a non-numeric name makes the
                    // predicate false, so that file is deleted unless its last-modified time is in
                    // range.
                    range.contains(it.lastModified())
                            || feRange.contains(TimeUnit.SECONDS.toMillis(it.nameWithoutExtension.toLongOrNull() ?: return@filterNot false))
                }
                .forEach {
                    Logger.logVerbose(this::class.java.simpleName,
                        "Tick file outside range to keep. Deleting.", mapOf("lastModifiedTimestamp" to it.lastModified().toString()))
                    it.delete()
                    // Lets other coroutines run and cancellation take effect between files.
                    yield()
                }
        }
    }

    private companion object {

        private const val UNUSED_ZERO = 0

        private val RETENTION_MILLIS = TimeUnit.DAYS.toMillis(14)

        private val BUFFER_MILLIS = TimeUnit.DAYS.toMillis(3)
    }
}
