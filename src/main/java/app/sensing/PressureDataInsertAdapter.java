/*
 * Room insertion adapter that writes one PressureData per bind call, mapping its four properties
 * to the four placeholders of an INSERT OR REPLACE.
 */
package app.sensing;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.PressureData;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class PressureDataInsertAdapter extends EntityInsertionAdapter {

  public PressureDataInsertAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    // OR REPLACE makes a row that conflicts on a unique key replace the old row instead of
    // failing. nullif turns an id of 0 into NULL and leaves other ids as they are: 0 becomes NULL
    // and 42 stays 42.
    return "INSERT OR REPLACE INTO `PressureData` (`time_unix_epoch`,`pressure`,`tracking_state`,`id`) VALUES (?,?,?,nullif(?, 0))";
  }

  @Override
  public final void bind(
      SupportSQLiteStatement supportSQLiteStatement, Object obj) {

    PressureData pressureData = (PressureData) obj;
    supportSQLiteStatement.bindLong(1, pressureData.getTimestamp());
    supportSQLiteStatement.bindDouble(2, pressureData.getPressure());
    // bindString is only ever called with a non-null value. A null tracking state is bound as SQL
    // NULL.
    if (pressureData.getTrackingState() == null) {
      supportSQLiteStatement.bindNull(3);
    } else {
      supportSQLiteStatement.bindString(3, pressureData.getTrackingState());
    }
    supportSQLiteStatement.bindLong(4, pressureData.getId());
  }
}
