/*
 * Room insertion adapter that writes CollectOnlyPeriodData rows, binding the start and end times,
 * their encoded forms and the row id.
 */
package app.sensing;

import androidx.room.EntityInsertionAdapter;

import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class CollectOnlyPeriodInsertAdapter extends EntityInsertionAdapter {
    public CollectOnlyPeriodInsertAdapter(SensorEngineDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // nullif turns an id of 0 into NULL so a key can be generated, and OR REPLACE overwrites a
        // row whose key already exists.
        return "INSERT OR REPLACE INTO `CollectOnlyPeriodData` (`start_time`,`encoded_start_time`,`end_time`,`encoded_end_time`,`id`) VALUES (?,?,?,?,nullif(?, 0))";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        CollectOnlyPeriodData data = (CollectOnlyPeriodData) obj;
        // Parameter indexes 1 to 5 follow the column order in createQuery, so reordering either
        // side breaks the mapping.
        statement.bindLong(1, data.startTime);
        statement.bindLong(2, data.encodedStartTime);
        statement.bindLong(3, data.endTime);
        statement.bindLong(4, data.encodedEndTime);
        statement.bindLong(5, data.rowId);
    }
}
