package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase
import java.io.File
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Provider

/**
 * Keeps only the files last modified before the start time of the latest stored period.
 */
class OldFileCleaner @Inject constructor(
    databaseProvider: Provider<SensorEngineDatabase>,
) : BatchWriter {

    /**
     * The database is obtained on the first writeBatch call, not at injection.
     */
    private val sensorEngineDatabase by lazy(databaseProvider::get)

    /**
     * lastModified() is in milliseconds and is converted to seconds before comparing with
     * startTime. With no stored period, the whole batch is returned.
     */
    override suspend fun writeBatch(batch: List<File>): List<File> = sensorEngineDatabase
        .auxiliaryDao
        .let { it.getLatestPeriod() as CollectOnlyPeriodData? }
        ?.let { latest -> batch.filter { file -> TimeUnit.MILLISECONDS.toSeconds(file.lastModified()) < latest.startTime } }
    ?: batch
}
