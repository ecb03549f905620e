package app.sensing;

import androidx.room.k_2;
import androidx.room.w_2;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.PressureData;

import w3.m_2;

public final class PressureDataInsertAdapter extends k_2 {

  public PressureDataInsertAdapter(w_2 database) {
    super(database);
  }

  @Override
  public final String e() {
    // nullif(?, 0) stores NULL instead of an id of 0. OR REPLACE overwrites a row that conflicts
    // on a unique key instead of failing.
    return "INSERT OR REPLACE INTO `PressureData` (`time_unix_epoch`,`pressure`,`tracking_state`,`id`) VALUES (?,?,?,nullif(?, 0))";
  }

  @Override
  public final void i(
      m_2 supportSQLiteStatement, Object obj) {

    PressureData pressureData = (PressureData) obj;
    supportSQLiteStatement.bindLong(1, pressureData.getTimestamp());
    supportSQLiteStatement.bindDouble(2, pressureData.getPressure());
    // tracking_state may be null and is then bound as SQL NULL. Indexes 1 to 4 follow the column
    // list, with id last.
    if (pressureData.getTrackingState() == null) {
      supportSQLiteStatement.bindNull(3);
    } else {
      supportSQLiteStatement.bindString(3, pressureData.getTrackingState());
    }
    supportSQLiteStatement.bindLong(4, pressureData.getId());
  }
}
