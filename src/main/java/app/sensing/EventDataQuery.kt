/*
 * Runs a Room query and maps each result row to an EventData, reading type, JSON values, epoch
 * time and id by column name. The cursor and the statement are released in the finally block
 * whether mapping succeeds or throws.
 */
package app.sensing

import android.database.Cursor
import com.google.gson.JsonObject
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.EventData
import androidx.room.RoomSQLiteQuery
import java.util.concurrent.Callable
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query

internal class EventDataQuery(
    private val this_: EventDataDao,
    private val _statement: RoomSQLiteQuery
) : Callable<List<EventData>> {
    override fun call(): List<EventData> {
        val _cursor: Cursor =
            query(this_.database, _statement, false, null)
        try {
            // Column indexes are looked up once before the loop, so a missing column throws before
            // any row is read.
            val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
            val _cursorIndexOfValues: Int = getColumnIndexOrThrow(_cursor, "values")
            val _cursorIndexOfTime: Int = getColumnIndexOrThrow(_cursor, "time_unix_epoch")
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            // Sized to the row count up front; a query with no rows returns an empty list.
            val _result: MutableList<EventData> = ArrayList(_cursor.getCount())
            while (_cursor.moveToNext()) {
                val _item: EventData
                val _tmpType: String?
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null
                } else {
                    _tmpType = _cursor.getString(_cursorIndexOfType)
                }
                val _tmpValues: JsonObject
                val _tmp: String?
                if (_cursor.isNull(_cursorIndexOfValues)) {
                    _tmp = null
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfValues)
                }
                // The values column stores JSON text, parsed here into a JsonObject with gson.
                _tmpValues = gson.fromJson(_tmp, JsonObject::class.java)
                val _tmpTime: Long
                _tmpTime = _cursor.getLong(_cursorIndexOfTime)
                // A row whose type column is null makes !! throw, which ends the whole query
                // rather than skipping the row.
                _item = EventData(_tmpType!!, _tmpValues, _tmpTime)
                val _tmpId: Long
                _tmpId = _cursor.getLong(_cursorIndexOfId)
                // The id is not a constructor argument, so it is set on the built item afterwards.
                _item.id = _tmpId
                _result.add(_item)
            }
            return _result
        } finally {
            // Close and release run even when a row fails to map.
            _cursor.close()
            _statement.release()
        }
    }
}
