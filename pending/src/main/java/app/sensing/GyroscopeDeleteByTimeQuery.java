package app.sensing;

/**
 * Matches on time_unix_epoch, inclusive at both ends; reversed bounds delete nothing.
 */
public final class GyroscopeDeleteByTimeQuery extends androidx.room.g0_2 {
    public GyroscopeDeleteByTimeQuery(androidx.room.w_2 database) {
        super(database);
    }

    @Override
    public final String e() {
        return "DELETE FROM GyroscopeData WHERE time_unix_epoch BETWEEN ? AND ?";
    }
}
