package app.sensing;

/**
 * Deletes ids in an inclusive range; both bounds are removed.
 */
public final class SignificantMotionDeleteByIdQuery extends androidx.room.g0_2 {
  public SignificantMotionDeleteByIdQuery(final androidx.room.w_2 db) {
    super(db);
  }

  @Override
  public final String e() {
    final String _query = "DELETE FROM SignificantMotionData WHERE id BETWEEN ? AND ?";
    return _query;
  }
}
