/*
 * Batch job that, on each run, has the upload manager's tick file purger purge with ALL scope.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.tickuploader.model.TickFilePurgeScope

class TickFilePurgeJob(
    private val tickUploadManager: TickUploadManager
) : BatchJob<Unit> {
    override suspend operator fun invoke() {
        tickUploadManager.tickFilePurger.purge(TickFilePurgeScope.ALL)
    }
}
