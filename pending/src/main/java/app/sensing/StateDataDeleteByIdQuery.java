package app.sensing;

/**
 * Deletes ids in an inclusive range; both bounds are removed.
 */
public final class StateDataDeleteByIdQuery extends androidx.room.g0_2 {
  public StateDataDeleteByIdQuery(final androidx.room.w_2 db) {
    super(db);
  }

  @Override
  public final String e() {
    final String _query = "DELETE FROM StateData WHERE id BETWEEN ? AND ?";
    return _query;
  }
}
