/*
 * Implements DataSink by queuing tick work on a RecordWriter. It can queue a batch that awaits
 * ticks, a purge job built from this manager, or a housekeeping purge batch.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.tickuploader.model.TickFilePurgeScope

class TickUploadManager(
	private val allTickFilesUploader: TickWaiter,
	val tickFilePurger: TickFilePurger,
	private val prioritizer: RecordWriter
) : DataSink {
	override suspend fun flushPending() {

		prioritizer.insertBatch {
			allTickFilesUploader.awaitTick()
		}
	}

	override suspend fun flushItem() {

		// The job receives this manager, through which the non-private tickFilePurger is
		// reachable.
		prioritizer.insertRecord(TickFilePurgeJob(this))
	}

	override suspend fun drainQueue() {

		prioritizer.insertBatch {
			tickFilePurger.purge(TickFilePurgeScope.HOUSEKEEPING)
		}
	}
}
