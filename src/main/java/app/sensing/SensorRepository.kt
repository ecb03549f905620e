/*
 * Clears stored sensing data for the current day. cleanup first trims the auxiliary table inside a
 * transaction and reads the latest time range. When the run state is OFF and a range exists, it
 * deletes that range from each listed table. It then hands a StaleTickFileCleaner to the tick
 * processor. In every case it finishes by reading the reader and purging the auxiliary table.
 */
package app.sensing

import androidx.room.withTransaction
import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase
import java.util.concurrent.TimeUnit

class SensorRepository(
    private val database: SensorEngineDatabase,
    val timeSource: TimeSource,
    private val reader: SuspendReader,
    val tickProcessor: TickProcessor,
    val tableNames: Array<String>
) {

    suspend fun cleanup(state: RunState) {
        val currentDay = timeSource.currentDay()
        val currentDayTime = timeSource.uptimeAt(currentDay)
        // The delete and the latestRange read run in one transaction, so the returned range
        // reflects the table after the delete.
        val timeRangeSpec = database.withTransaction {
            // The start bound is the current day converted from milliseconds to seconds. The end
            // bound is the uptime value as returned.
            database.auxiliaryDao.deleteBetween(TimeUnit.MILLISECONDS.toSeconds(currentDay), currentDayTime)
            database.auxiliaryDao.latestRange()
        }

        if (state == RunState.OFF && timeRangeSpec != null) {
            tableNames.forEach { tableName ->
                val lymphaticNodeDao: LymphaticNodeDao?

                // ActivityData is keyed by the plain time range, the other tables by the encoded one
                if (tableName == "ActivityData") {
                    // getDaoForTable may return null, and that table is then skipped.
                    lymphaticNodeDao = database.getDaoForTable(tableName)
                    lymphaticNodeDao?.deleteInRange(timeRangeSpec.startTime, timeRangeSpec.endTime)
                } else {
                    lymphaticNodeDao = database.getDaoForTable(tableName)
                    lymphaticNodeDao?.deleteInRange(
                        timeRangeSpec.encodedStartTime,
                        timeRangeSpec.encodedEndTime
                    )
                }
            }

            var minMillis = timeRangeSpec.startTime
            val maxMillis = timeRangeSpec.endTime

            // The start moves forward by 2 only when the span exceeds 2. For example, 100..105
            // becomes 102..105, while 100..102 stays unchanged.
            if (maxMillis - minMillis > 2) {
                minMillis += 2
            }

            tickProcessor.process(StaleTickFileCleaner(minMillis, maxMillis, this))
        }

        // This runs whatever the state and even when no range was found.
        reader.readValue()
        database.auxiliaryDao.purge()
    }
}
