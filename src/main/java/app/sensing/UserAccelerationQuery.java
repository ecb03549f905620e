/*
 * Callable that runs a prepared SELECT on AccelerationDao's database and maps every row, in cursor
 * order, into a list of UserAccelerationData. Column positions are looked up once by name, then
 * each row is read into temporaries and passed to the constructor. The cursor is closed and the
 * pooled statement released when the call ends, whether it returns or throws.
 */
package app.sensing;

import android.database.Cursor;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.UserAccelerationData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class UserAccelerationQuery implements Callable {
  public final RoomSQLiteQuery _statement;

  public final AccelerationDao dao;

  public UserAccelerationQuery(AccelerationDao dao, RoomSQLiteQuery _statement) {
    this.dao = dao;
    this._statement = _statement;
  }

  @Override
  public final Object call() {
    final Cursor _cursor = DBUtil.query(dao.__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow throws IllegalArgumentException when the result lacks a column, so
      // the SELECT must return all six names.
      final int _cursorIndexOfTimeUnixEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "time_unix_epoch");
      final int _cursorIndexOfAccelX = CursorUtil.getColumnIndexOrThrow(_cursor, "accel_x");
      final int _cursorIndexOfAccelY = CursorUtil.getColumnIndexOrThrow(_cursor, "accel_y");
      final int _cursorIndexOfAccelZ = CursorUtil.getColumnIndexOrThrow(_cursor, "accel_z");
      final int _cursorIndexOfTrackingState = CursorUtil.getColumnIndexOrThrow(_cursor, "tracking_state");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // The list is presized to the row count, and an empty result returns an empty list, never
      // null.
      final List<UserAccelerationData> _result = new ArrayList<UserAccelerationData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UserAccelerationData _item;
        final long _tmpTimeUnixEpoch;
        _tmpTimeUnixEpoch = _cursor.getLong(_cursorIndexOfTimeUnixEpoch);
        final float _tmpAccelX;
        _tmpAccelX = _cursor.getFloat(_cursorIndexOfAccelX);
        final float _tmpAccelY;
        _tmpAccelY = _cursor.getFloat(_cursorIndexOfAccelY);
        final float _tmpAccelZ;
        _tmpAccelZ = _cursor.getFloat(_cursorIndexOfAccelZ);
        final String _tmpTrackingState;
        // tracking_state is the only column checked for NULL before it is read, so it can reach
        // the constructor as null.
        if (_cursor.isNull(_cursorIndexOfTrackingState)) {
          _tmpTrackingState = null;
        } else {
          _tmpTrackingState = _cursor.getString(_cursorIndexOfTrackingState);
        }
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        // The argument order must match UserAccelerationData's constructor: time, x, y, z,
        // tracking state, id.
        _item = new UserAccelerationData(_tmpTimeUnixEpoch,_tmpAccelX,_tmpAccelY,_tmpAccelZ,_tmpTrackingState,_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Releasing returns the statement to Room's pool, so it must not be used after this call.
      _cursor.close();
      _statement.release();
    }
  }
}
