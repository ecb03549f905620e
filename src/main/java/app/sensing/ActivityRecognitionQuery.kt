/*
 * Turns the rows of a Room query into ActivityRecognitionData objects when called, reading each
 * column by name and decoding the predictions column from JSON with Gson. Nullable columns are
 * checked with isNull before they are read, and the cursor and query are released in finally
 * whether mapping succeeds or throws.
 */
package app.sensing

import android.database.Cursor
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import com.google.gson.reflect.TypeToken
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ActivityRecognitionData
import java.util.concurrent.Callable

internal class ActivityRecognitionQuery(
  private val __db: ActivityDataDao_Impl,
  private val __query: RoomSQLiteQuery,
) : Callable<List<ActivityRecognitionData>>
{
  @Suppress("LocalVariableName")
  public override fun call(): List<ActivityRecognitionData> {
    val _cursor: Cursor = query(__db.database, __query, false, null)
    try {
      // All column indexes are resolved once before the loop, so a missing column throws before
      // any row is read.
      val _cursorIndexOfTrackingConfigVersion: Int =
          getColumnIndexOrThrow(_cursor, "tracking_config_version")
      val _cursorIndexOfPredictions: Int = getColumnIndexOrThrow(_cursor, "predictions")
      val _cursorIndexOfTimeUnixEpoch: Int = getColumnIndexOrThrow(_cursor, "time_unix_epoch")
      val _cursorIndexOfTrackingState: Int = getColumnIndexOrThrow(_cursor, "tracking_state")
      val _cursorIndexOfBatteryLevel: Int = getColumnIndexOrThrow(_cursor, "battery_level")
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      // Sized to the row count up front, so adding every row doesn't make the list grow.
      val _result: MutableList<ActivityRecognitionData> =
          ArrayList<ActivityRecognitionData>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: ActivityRecognitionData
        val _tmpTrackingConfigVersion: String?
        if (_cursor.isNull(_cursorIndexOfTrackingConfigVersion)) {
          _tmpTrackingConfigVersion = null
        } else {
          _tmpTrackingConfigVersion = _cursor.getString(_cursorIndexOfTrackingConfigVersion)
        }
        val _tmpPredictions: List<ActivityRecognitionData.Predictions>
        val _tmp: String
        _tmp = _cursor.getString(_cursorIndexOfPredictions)
        // predictions are stored as a JSON list
        _tmpPredictions = gson.fromJson(
          _tmp,
          object : TypeToken<List<ActivityRecognitionData.Predictions>>() {}.type
        )
        val _tmpTimeUnixEpoch: Long
        _tmpTimeUnixEpoch = _cursor.getLong(_cursorIndexOfTimeUnixEpoch)
        val _tmpTrackingState: String?
        if (_cursor.isNull(_cursorIndexOfTrackingState)) {
          _tmpTrackingState = null
        } else {
          _tmpTrackingState = _cursor.getString(_cursorIndexOfTrackingState)
        }
        val _tmpBatteryLevel: Float
        _tmpBatteryLevel = _cursor.getFloat(_cursorIndexOfBatteryLevel)
        val _tmpId: Long
        _tmpId = _cursor.getLong(_cursorIndexOfId)
        // Both strings are forced non-null here, so a row with a null tracking_config_version or
        // tracking_state throws and the call returns no list.
        _item = ActivityRecognitionData(_tmpTrackingConfigVersion!!,_tmpPredictions,_tmpTimeUnixEpoch,_tmpTrackingState!!,_tmpBatteryLevel,_tmpId)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      // Releasing hands the RoomSQLiteQuery back to Room's shared pool, so this callable must not
      // be used again after one call.
      __query.release()
    }
  }
}
