package app.sensing;

/**
 * Deletes rows whose time_unix_epoch lies within the inclusive range.
 */
public final class SignificantMotionDeleteByTimeQuery extends androidx.room.g0_2 {
  public SignificantMotionDeleteByTimeQuery(final androidx.room.w_2 db) {
    super(db);
  }

  @Override
  public final String e() {
    final String _query = "DELETE FROM SignificantMotionData WHERE time_unix_epoch BETWEEN ? AND ?";
    return _query;
  }
}
