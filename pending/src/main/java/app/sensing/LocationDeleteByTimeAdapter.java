package app.sensing;

public final class LocationDeleteByTimeAdapter extends androidx.room.g0_2 {
    public LocationDeleteByTimeAdapter(androidx.room.w_2 database) {
        super(database);
    }

    @Override
    public final String e() {
        // Both bounds are inclusive: parameter 1 is the earlier time, parameter 2 the later time.
        return "DELETE FROM LocationData WHERE time_unix_epoch BETWEEN ? AND ?";
    }
}
