package app.sensing;

import androidx.room.g0_2;
import androidx.room.w_2;

public final class PressureDataDeleteByTimeRangeAdapter extends g0_2 {

  public PressureDataDeleteByTimeRangeAdapter(w_2 roomDatabase) {
    super(roomDatabase);
  }

  @Override
  public final String e() {
    // Both time bounds are inclusive, and a start after the end deletes nothing.
    return "DELETE FROM PressureData WHERE time_unix_epoch BETWEEN ? AND ?";
  }
}
