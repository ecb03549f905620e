/*
 * Callable that runs a prepared RoomSQLiteQuery on the owning GyroscopeDao's database and maps
 * every row, in cursor order, to a GyroscopeData. The finally block releases the query back to
 * Room's pool, so each instance is used for a single call.
 */
package app.sensing;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GyroscopeData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class GyroscopeDataQuery implements Callable<List<GyroscopeData>> {
  public GyroscopeDataQuery(
      final GyroscopeDao owner,
      final RoomSQLiteQuery query) {
    this.owner = owner;
    this.query = query;
  }

  public final GyroscopeDao owner;

  public final RoomSQLiteQuery query;

  @Override
  public List<GyroscopeData> call() {
    // false means the cursor is not copied into memory first; null means no cancellation signal is
    // attached.
    final Cursor _cursor = DBUtil.query(owner.database, query, false, null);
    try {
      // Column indexes are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if the SELECT lacks a column, so a narrower query fails here rather than reading the wrong
      // column.
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "time_unix_epoch");
      final int _cursorIndexOfGyroX = CursorUtil.getColumnIndexOrThrow(_cursor, "gyro_x");
      final int _cursorIndexOfGyroY = CursorUtil.getColumnIndexOrThrow(_cursor, "gyro_y");
      final int _cursorIndexOfGyroZ = CursorUtil.getColumnIndexOrThrow(_cursor, "gyro_z");
      final int _cursorIndexOfTrackingState = CursorUtil.getColumnIndexOrThrow(_cursor, "tracking_state");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // The list is presized to the row count, so an empty result gives an empty list, never null.
      final List<GyroscopeData> _result = new ArrayList<GyroscopeData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final GyroscopeData _item;
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final float _tmpGyroX;
        _tmpGyroX = _cursor.getFloat(_cursorIndexOfGyroX);
        final float _tmpGyroY;
        _tmpGyroY = _cursor.getFloat(_cursorIndexOfGyroY);
        final float _tmpGyroZ;
        _tmpGyroZ = _cursor.getFloat(_cursorIndexOfGyroZ);
        final String _tmpTrackingState;
        // Only tracking_state gets a null check; the timestamp, the three axes and the id are read
        // directly.
        if (_cursor.isNull(_cursorIndexOfTrackingState)) {
          _tmpTrackingState = null;
        } else {
          _tmpTrackingState = _cursor.getString(_cursorIndexOfTrackingState);
        }
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        // The constructor takes timestamp first and id last, the same order in which the columns
        // are read.
        _item = new GyroscopeData(_tmpTimestamp,_tmpGyroX,_tmpGyroY,_tmpGyroZ,_tmpTrackingState,_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      query.release();
    }
  }
}
