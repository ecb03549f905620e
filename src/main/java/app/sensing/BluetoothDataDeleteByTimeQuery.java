/*
 * Shared delete statement for BluetoothData rows whose time_unix_epoch lies in an inclusive range;
 * lower bound first, upper bound second.
 */
package app.sensing;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class BluetoothDataDeleteByTimeQuery extends SharedSQLiteStatement {
  public BluetoothDataDeleteByTimeQuery(final RoomDatabase __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    String _query = "DELETE FROM BluetoothData WHERE time_unix_epoch BETWEEN ? AND ?";
    return _query;
  }
}
