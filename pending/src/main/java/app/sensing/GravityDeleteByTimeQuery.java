package app.sensing;

public final class GravityDeleteByTimeQuery extends androidx.room.g0_2 {

    public GravityDeleteByTimeQuery(androidx.room.w_2 database) {
        super(database);
    }

    @Override
    public final String e() {
        // Inclusive time range, so rows stamped exactly at either bound are deleted.
        return "DELETE FROM GravityData WHERE time_unix_epoch BETWEEN ? AND ?";
    }
}
