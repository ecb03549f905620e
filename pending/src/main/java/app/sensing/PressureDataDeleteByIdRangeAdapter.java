package app.sensing;

import androidx.room.g0_2;
import androidx.room.w_2;

public final class PressureDataDeleteByIdRangeAdapter extends g0_2 {

  public PressureDataDeleteByIdRangeAdapter(w_2 roomDatabase) {
    super(roomDatabase);
  }

  @Override
  public final String e() {
    // Both id bounds are inclusive. Index 1 takes the start and index 2 the end.
    return "DELETE FROM PressureData WHERE id BETWEEN ? AND ?";
  }
}
