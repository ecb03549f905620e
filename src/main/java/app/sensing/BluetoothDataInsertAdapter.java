/*
 * Binds one BluetoothData into an insert that replaces any existing row with a conflicting key.
 */
package app.sensing;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BluetoothData;

public final class BluetoothDataInsertAdapter extends EntityInsertionAdapter<BluetoothData> {
  public BluetoothDataInsertAdapter(final RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    // nullif(?, 0) stores an id of 0 as NULL rather than 0, while a nonzero id replaces the row
    // that already has that id.
    return "INSERT OR REPLACE INTO `BluetoothData` (`time_unix_epoch`,`name`,`mac_address`,`user_tag`,`device_class`,`id`) VALUES (?,?,?,?,?,nullif(?, 0))";
  }

  @Override
  public void bind(final SupportSQLiteStatement statement, final BluetoothData entity) {
    statement.bindLong(1, entity.getTimestamp());
    // The three text columns get bindNull when absent; timestamp, user tag and id are bound as
    // longs with no null check.
    if (entity.getName() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.getName());
    }
    if (entity.getMacAddress() == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.getMacAddress());
    }
    statement.bindLong(4, entity.getUserTag());
    if (entity.getDeviceClass() == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, entity.getDeviceClass());
    }
    statement.bindLong(6, entity.getId());
  }
}
