/*
 * Room data access for GeofenceData rows. Inserts run synchronously in a transaction, while reads
 * and range operations are suspending calls routed through CoroutinesRoom.execute with a
 * Continuation. Query methods acquire a pooled RoomSQLiteQuery, bind its arguments and hand it to
 * a callable that runs it. Range callables receive this DAO and the two bounds. The prepared
 * insert and delete statements are created once per DAO against the same database.
 */
package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GeofenceData;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import kotlin.coroutines.Continuation;

public final class GeofenceDao implements GeofenceSink {
    public final RoomDatabase database;
    public final GeofenceInsertAdapter insertAdapter;
    public final GeofenceDeleteByIdQuery deleteByIdStatement;
    public final GeofenceDeleteByTimeQuery deleteByTimeStatement;

    public GeofenceDao(
            RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new GeofenceInsertAdapter(database);
        this.deleteByIdStatement = new GeofenceDeleteByIdQuery(database);
        this.deleteByTimeStatement = new GeofenceDeleteByTimeQuery(database);
    }

    @Override
    public final Object getInRange(long startId, long endId,
            Continuation continuation) {
        // Passing true makes Room run ClearSamplesCallable inside a transaction, so its work over
        // the startId..endId bounds is applied as one unit.
        return CoroutinesRoom.execute(database, true, new ClearSamplesCallable(this, startId, endId), continuation);
    }

    @Override
    public final Object getMaxIdBefore(long timestamp, Continuation continuation) {
        // Only rows strictly older than timestamp count, and the result is the largest id among
        // them. MAX over no rows yields a single NULL value.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT MAX(id) FROM GeofenceData WHERE time_unix_epoch < ?", 1);
        statement.bindLong(1, timestamp);
        return CoroutinesRoom.execute(
                database, false, DBUtil.createCancellationSignal(), new GeofenceLongQueryTask(this, statement), continuation);
    }

    @Override
    public final Object getMaxId(Continuation continuation) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT MAX(id) FROM GeofenceData", 0);
        return CoroutinesRoom.execute(
                database, false, DBUtil.createCancellationSignal(), new LatestEpochQuery(this, statement), continuation);
    }

    @Override
    public final Object deleteInRange(long startId, long endId,
            Continuation continuation) {
        return CoroutinesRoom.execute(database, true, new GeofenceDeleteRangeTask(this, startId, endId), continuation);
    }

    @Override
    public final Object getMinId(Continuation continuation) {
        // Smallest stored id; on an empty table the query yields NULL rather than no row.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT MIN(id) FROM GeofenceData", 0);
        return CoroutinesRoom.execute(
                database, false, DBUtil.createCancellationSignal(), new LongRowQueryC(this, statement), continuation);
    }

    @Override
    public final void onGeofence(GeofenceData... geofence) {
        // This fails fast when called inside a suspending transaction, because this method opens a
        // blocking one. The finally block always ends the transaction, which commits only if the
        // insert reached setTransactionSuccessful.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertAdapter.insert(geofence);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final Object getOrderedInRange(long startId, long endId,
            Continuation continuation) {
        // BETWEEN includes both ends, so startId 5 and endId 7 return ids 5, 6 and 7 in ascending
        // order.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM GeofenceData WHERE id BETWEEN ? AND ? ORDER BY id ASC", 2);
        statement.bindLong(1, startId);
        statement.bindLong(2, endId);
        return CoroutinesRoom.execute(
                database, false, DBUtil.createCancellationSignal(), new GeofenceDataQuery(this, statement), continuation);
    }
}
