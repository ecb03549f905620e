/*
 * Room insertion adapter for AccelerometerData that maps each entity's fields onto the six
 * placeholders of an INSERT OR REPLACE.
 */
package app.sensing;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.AccelerometerData;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class Insert extends EntityInsertionAdapter {
  public Insert(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    // nullif(?, 0) stores NULL when the id is 0, letting the database choose the key; a nonzero id
    // replaces any existing row with the same key.
    return "INSERT OR REPLACE INTO `AccelerometerData` (`time_unix_epoch`,`accel_x`,`accel_y`,`accel_z`,`tracking_state`,`id`) VALUES (?,?,?,?,?,nullif(?, 0))";
  }

  @Override
  public final void bind(SupportSQLiteStatement stmt, Object o) {
    AccelerometerData entity = (AccelerometerData) o;
    stmt.bindLong(1, entity.getTimestamp());
    stmt.bindDouble(2, entity.getXAccel());
    stmt.bindDouble(3, entity.getYAccel());
    stmt.bindDouble(4, entity.getZAccel());
    // A missing tracking state is bound explicitly as SQL NULL instead of going through
    // bindString.
    if (entity.getTrackingState() == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, entity.getTrackingState());
    }
    stmt.bindLong(6, entity.getId());
  }
}
