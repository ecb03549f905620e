package app.sensing;

/**
 * Deletes rows whose time_unix_epoch lies within the inclusive range.
 */
public final class StateDataDeleteByTimeQuery extends androidx.room.g0_2 {
  public StateDataDeleteByTimeQuery(final androidx.room.w_2 db) {
    super(db);
  }

  @Override
  public final String e() {
    final String _query = "DELETE FROM StateData WHERE time_unix_epoch BETWEEN ? AND ?";
    return _query;
  }
}
