package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.SignificantMotionData;

public final class SignificantMotionInsertAdapter extends androidx.room.k_2 {
  public SignificantMotionInsertAdapter(final androidx.room.w_2 db) {
    super(db);
  }

  @Override
  public final String e() {
    // nullif(?, 0) stores an id of 0 as NULL; any other id is written as given.
    return "INSERT OR REPLACE INTO `SignificantMotionData` (`reported_time`,`time_unix_epoch`,`battery_level`,`tracking_state`,`id`) VALUES (?,?,?,?,nullif(?, 0))";
  }

  @Override
  public final void i(final w3.m_2 statement, final Object item) {
    final SignificantMotionData entity = (SignificantMotionData) item;
    // Bind indexes follow the column order in e(): reported_time, time_unix_epoch, battery_level,
    // tracking_state, id.
    statement.bindLong(1, entity.e());
    statement.bindLong(2, entity.h());
    statement.bindDouble(3, entity.b());
    if (entity.d() == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, entity.d());
    }
    statement.bindLong(5, entity.g());
  }
}
