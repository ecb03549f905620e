package app.sensing;

/**
 * BETWEEN includes both bounds; a start above the end deletes nothing.
 */
public final class GeofenceDeleteByIdQuery extends androidx.room.g0_2 {
    public GeofenceDeleteByIdQuery(androidx.room.w_2 database) {
        super(database);
    }

    @Override
    public final String e() {
        return "DELETE FROM GeofenceData WHERE id BETWEEN ? AND ?";
    }
}
