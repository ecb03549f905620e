/*
 * Callable that runs a prepared RoomSQLiteQuery on the MagnetometerDataDao's database and turns
 * each row into a MagnetometerData with eleven fields. Column indexes are resolved once up front,
 * then every row is read into locals and passed to the constructor. The returned list keeps cursor
 * order and is empty, not null, when no rows match. The statement is released when call()
 * finishes, so each instance serves one call.
 */
package app.sensing;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.MagnetometerData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class MagnetometerDataQuery implements Callable<List<MagnetometerData>> {
  public MagnetometerDataQuery(
      final MagnetometerDataDao dataSource,
      final RoomSQLiteQuery statement) {
    this.dataSource = dataSource;
    this.statement = statement;
  }

  public final MagnetometerDataDao dataSource;

  public final RoomSQLiteQuery statement;

  @Override
  public List<MagnetometerData> call() {
    // The cursor is read in place (false) and has no cancellation signal (null).
    final Cursor _cursor = DBUtil.query(dataSource.database, statement, false, null);
    try {
      // getColumnIndexOrThrow fails fast if any of the eleven columns is missing from the SELECT,
      // instead of reading a wrong index.
      final int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "time_unix_epoch");
      final int _cursorIndexOfBiasX = CursorUtil.getColumnIndexOrThrow(_cursor, "bias_x");
      final int _cursorIndexOfBiasY = CursorUtil.getColumnIndexOrThrow(_cursor, "bias_y");
      final int _cursorIndexOfBiasZ = CursorUtil.getColumnIndexOrThrow(_cursor, "bias_z");
      final int _cursorIndexOfMagX = CursorUtil.getColumnIndexOrThrow(_cursor, "mag_x");
      final int _cursorIndexOfMagY = CursorUtil.getColumnIndexOrThrow(_cursor, "mag_y");
      final int _cursorIndexOfMagZ = CursorUtil.getColumnIndexOrThrow(_cursor, "mag_z");
      final int _cursorIndexOfComputedBias = CursorUtil.getColumnIndexOrThrow(_cursor, "computed_bias");
      final int _cursorIndexOfTrackingState = CursorUtil.getColumnIndexOrThrow(_cursor, "tracking_state");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // getCount() presizes the list to the number of rows.
      final List<MagnetometerData> _result = new ArrayList<MagnetometerData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MagnetometerData _item;
        final int _tmpAccuracy;
        // accuracy is read as an int, ahead of the timestamp, to match the constructor's first
        // parameter.
        _tmpAccuracy = _cursor.getInt(_cursorIndexOfAccuracy);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final float _tmpBiasX;
        _tmpBiasX = _cursor.getFloat(_cursorIndexOfBiasX);
        final float _tmpBiasY;
        _tmpBiasY = _cursor.getFloat(_cursorIndexOfBiasY);
        final float _tmpBiasZ;
        _tmpBiasZ = _cursor.getFloat(_cursorIndexOfBiasZ);
        final float _tmpMagX;
        _tmpMagX = _cursor.getFloat(_cursorIndexOfMagX);
        final float _tmpMagY;
        _tmpMagY = _cursor.getFloat(_cursorIndexOfMagY);
        final float _tmpMagZ;
        _tmpMagZ = _cursor.getFloat(_cursorIndexOfMagZ);
        final int _tmpComputedBias;
        // computed_bias is read as an int, not as a float like the other bias columns.
        _tmpComputedBias = _cursor.getInt(_cursorIndexOfComputedBias);
        final String _tmpTrackingState;
        // tracking_state is the only column checked for NULL; all numeric columns are read without
        // a check.
        if (_cursor.isNull(_cursorIndexOfTrackingState)) {
          _tmpTrackingState = null;
        } else {
          _tmpTrackingState = _cursor.getString(_cursorIndexOfTrackingState);
        }
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        // The argument order is accuracy, timestamp, bias x, y and z, magnetic x, y and z,
        // computed bias, tracking state, then id; it must stay aligned with the constructor.
        _item = new MagnetometerData(_tmpAccuracy,_tmpTimestamp,_tmpBiasX,_tmpBiasY,_tmpBiasZ,_tmpMagX,_tmpMagY,_tmpMagZ,_tmpComputedBias,_tmpTrackingState,_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and release() is called on the statement in finally, so both happen even if
      // reading a row throws.
      _cursor.close();
      statement.release();
    }
  }
}
