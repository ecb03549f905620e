/*
 * Shared delete statement for BluetoothData rows whose id lies in an inclusive range; callers bind
 * the lower bound first and the upper bound second.
 */
package app.sensing;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class BluetoothDataDeleteByIdQuery extends SharedSQLiteStatement {
  public BluetoothDataDeleteByIdQuery(final RoomDatabase __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    String _query = "DELETE FROM BluetoothData WHERE id BETWEEN ? AND ?";
    return _query;
  }
}
