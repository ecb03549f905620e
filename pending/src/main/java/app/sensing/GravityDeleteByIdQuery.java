package app.sensing;

public final class GravityDeleteByIdQuery extends androidx.room.g0_2 {
    public GravityDeleteByIdQuery(androidx.room.w_2 database) {
        super(database);
    }

    @Override
    public final String e() {
        // Both id bounds are inclusive, since SQL BETWEEN includes its ends.
        return "DELETE FROM GravityData WHERE id BETWEEN ? AND ?";
    }
}
