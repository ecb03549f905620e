/*
 * Loads one table's rows between a start and end time from the sensor engine database. It wraps
 * them, along with the range's device and driver ids, as a DataRange. Any failure, including a
 * null range that fails at !!, is logged with the table and times and returns null.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase
import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.DataRange
import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.TableRange
import javax.inject.Provider

internal class DataRangeReader(
  databaseProvider: Provider<*>
) : RangeUploader {
  /**
   * The database is taken from the provider on first use, not at construction.
   */
  private val sensorEngineDatabase: SensorEngineDatabase by lazy {
    databaseProvider.get() as SensorEngineDatabase
  }

  override suspend fun uploadRange(tableRange: TableRange?):
    DataRange? {
    val result =
      runCatching {
        val rows = sensorEngineDatabase.loadData(
          dataType = tableRange!!.tableName,
          startTime = tableRange.rangeStart,
          endTime = tableRange.rangeEnd
        )

        // The rows are cast unchecked to List<BaseData>.
        DataRange(
          tableRange,
          rows as List<BaseData>,
          tableRange.deviceId,
          tableRange.driverId
        )
      }
    return result.onFailure {
      // For a null range, each logged value is the text null.
      MobileSdkLog.logInfo(
        this::class.java.simpleName,
        "Database read failure",
        hashMapOf(
          Pair("data_type", tableRange?.tableName.toString()),
          Pair("data_start", tableRange?.rangeStart.toString()),
          Pair("data_end", tableRange?.rangeEnd.toString())
        ),
        it
      )
    }.getOrNull()
  }
}
