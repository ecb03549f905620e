/*
 * Room DAO for GyroscopeData. submitGyroscope inserts samples synchronously inside one
 * transaction. The other operations are suspending calls dispatched through
 * CoroutinesRoom.execute, and read queries carry a cancellation signal. Each read acquires a
 * pooled RoomSQLiteQuery sized to its placeholders, binds it and passes it with this DAO to a
 * callable that executes it. The insert adapter and the two delete statements are built once in
 * the constructor and share the DAO's database.
 */
package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GyroscopeData;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import kotlin.coroutines.Continuation;

public final class GyroscopeDao implements GyroscopeSink {
    public final RoomDatabase database;
    public final GyroscopeInsertAdapter insertAdapter;
    public final GyroscopeDeleteByIdQuery deleteByIdStatement;
    public final GyroscopeDeleteByTimeQuery deleteByTimeStatement;

    public GyroscopeDao(
            RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new GyroscopeInsertAdapter(database);
        this.deleteByIdStatement = new GyroscopeDeleteByIdQuery(database);
        this.deleteByTimeStatement = new GyroscopeDeleteByTimeQuery(database);
    }

    @Override
    public final Object getInRange(long startIndex, long count,
            Continuation continuation) {
        // With inTransaction set to true, ClearRangeCallable's work on the two bounds runs
        // atomically; the bounds are forwarded unchanged.
        return CoroutinesRoom.execute(database, true, new ClearRangeCallable(this, startIndex, count), continuation);
    }

    @Override
    public final Object getMaxIdBefore(long timestamp, Continuation continuation) {
        // The acquire size of 1 matches the single placeholder. A timestamp earlier than every
        // sample makes MAX run over no rows, which gives NULL.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT MAX(id) FROM GyroscopeData WHERE time_unix_epoch < ?", 1);
        statement.bindLong(1, timestamp);
        return CoroutinesRoom.execute(
                database, false, DBUtil.createCancellationSignal(), new LongQueryTask(this, statement), continuation);
    }

    @Override
    public final Object getMaxId(Continuation continuation) {
        // Unfiltered maximum id, or NULL on an empty table.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT MAX(id) FROM GyroscopeData", 0);
        return CoroutinesRoom.execute(
                database, false, DBUtil.createCancellationSignal(), new SingleLongCallable(this, statement), continuation);
    }

    @Override
    public final Object deleteInRange(long startIndex, long count,
            Continuation continuation) {
        return CoroutinesRoom.execute(database, true, new DeleteRangeTask(this, startIndex, count), continuation);
    }

    @Override
    public final Object getMinId(Continuation continuation) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT MIN(id) FROM GyroscopeData", 0);
        return CoroutinesRoom.execute(
                database, false, DBUtil.createCancellationSignal(), new LatestTimestampQueryD(this, statement), continuation);
    }

    @Override
    public final void submitGyroscope(GyroscopeData... samples) {
        // This check comes before beginTransaction because a blocking transaction cannot be opened
        // inside a suspending one. An exception from the insert skips setTransactionSuccessful, so
        // endTransaction rolls the whole batch back.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertAdapter.insert(samples);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final Object getOrderedInRange(long startId, long endId,
            Continuation continuation) {
        // Both bounds are inclusive and rows come back in id order; for example, 10..12 returns
        // ids 10, 11 and 12.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM GyroscopeData WHERE id BETWEEN ? AND ? ORDER BY id ASC", 2);
        statement.bindLong(1, startId);
        statement.bindLong(2, endId);
        return CoroutinesRoom.execute(
                database, false, DBUtil.createCancellationSignal(), new GyroscopeDataQuery(this, statement), continuation);
    }
}
