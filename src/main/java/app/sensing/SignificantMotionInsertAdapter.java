/*
 * Room insertion adapter that writes one SignificantMotionData as an INSERT OR REPLACE of five
 * columns.
 */
package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.SignificantMotionData;
import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class SignificantMotionInsertAdapter extends EntityInsertionAdapter {
  public SignificantMotionInsertAdapter(final RoomDatabase db) {
    super(db);
  }

  @Override
  public final String createQuery() {
    // nullif(?, 0) turns a bound id of 0 into NULL, so the row is inserted without an explicit id.
    // INSERT OR REPLACE removes any row that conflicts on a unique key before inserting.
    return "INSERT OR REPLACE INTO `SignificantMotionData` (`reported_time`,`time_unix_epoch`,`battery_level`,`tracking_state`,`id`) VALUES (?,?,?,?,nullif(?, 0))";
  }

  @Override
  public final void bind(final SupportSQLiteStatement statement, final Object item) {
    final SignificantMotionData entity = (SignificantMotionData) item;
    // Bind indexes follow the column order in createQuery(): reported_time, time_unix_epoch, battery_level,
    // tracking_state, id.
    statement.bindLong(1, entity.e());
    statement.bindLong(2, entity.h());
    statement.bindDouble(3, entity.b());
    // Index 4 gets SQL NULL when d() returns null, because bindString rejects a null value.
    if (entity.d() == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, entity.d());
    }
    statement.bindLong(5, entity.g());
  }
}
