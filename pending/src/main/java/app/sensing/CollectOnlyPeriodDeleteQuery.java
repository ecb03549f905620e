package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase;

public final class CollectOnlyPeriodDeleteQuery extends androidx.room.g0_2 {
    public CollectOnlyPeriodDeleteQuery(SensorEngineDatabase database) {
        super(database);
    }

    @Override
    public final String e() {
        // There is no WHERE clause, so running this empties the whole CollectOnlyPeriodData table.
        return "DELETE FROM CollectOnlyPeriodData";
    }
}
