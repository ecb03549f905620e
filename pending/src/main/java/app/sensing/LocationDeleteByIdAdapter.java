package app.sensing;

public final class LocationDeleteByIdAdapter extends androidx.room.g0_2 {
    public LocationDeleteByIdAdapter(androidx.room.w_2 database) {
        super(database);
    }

    @Override
    public final String e() {
        // Both bounds are inclusive: parameter 1 is the lower id, parameter 2 the upper id.
        return "DELETE FROM LocationData WHERE id BETWEEN ? AND ?";
    }
}
