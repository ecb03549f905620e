/*
 * Room shared statement that removes every row of CollectOnlyPeriodData; it has no placeholders,
 * so callers acquire and execute it without binding anything.
 */
package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase;
import androidx.room.SharedSQLiteStatement;

public final class CollectOnlyPeriodDeleteQuery extends SharedSQLiteStatement {
    public CollectOnlyPeriodDeleteQuery(SensorEngineDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM CollectOnlyPeriodData";
    }
}
