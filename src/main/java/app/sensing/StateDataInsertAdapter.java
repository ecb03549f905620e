/*
 * Room insertion adapter that writes one StateData as an INSERT OR REPLACE of nine columns.
 */
package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.StateData;
import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class StateDataInsertAdapter extends EntityInsertionAdapter {
  public StateDataInsertAdapter(final RoomDatabase db) {
    super(db);
  }

  @Override
  public final String createQuery() {
    // nullif(?, 0) makes a bound id of 0 insert NULL, so no explicit id is given. INSERT OR
    // REPLACE first deletes any row that clashes on a unique key.
    return "INSERT OR REPLACE INTO `StateData` (`battery_level`,`geofence_horizontal_accuracy`,`geofence_latitude`,`geofence_longitude`,`geofence_radius`,`reason`,`tracking_state`,`time_unix_epoch`,`id`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0))";
  }

  @Override
  public final void bind(final SupportSQLiteStatement statement, final Object item) {
    final StateData entity = (StateData) item;
    // Bind indexes follow the column order in createQuery(); index 9 is id.
    statement.bindDouble(1, entity.b());
    statement.bindDouble(2, entity.h());
    statement.bindDouble(3, entity.i());
    statement.bindDouble(4, entity.j());
    statement.bindDouble(5, entity.k());
    // Indexes 6 and 7 get SQL NULL when l() or d() return null, because bindString rejects a null
    // value.
    if (entity.l() == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, entity.l());
    }
    if (entity.d() == null) {
      statement.bindNull(7);
    } else {
      statement.bindString(7, entity.d());
    }
    // Indexes 8 and 9 are bound as integers, and a 0 at index 9 turns into NULL through nullif in
    // the query.
    statement.bindLong(8, entity.e());
    statement.bindLong(9, entity.g());
  }
}
