/*
 * Data access for the InfractionData table on top of Room. Inserts run synchronously in one
 * transaction through the insert adapter. Range reads, id lookups and deletes are each handed to
 * CoroutinesRoom.execute with a small Callable and finish through the given Continuation. Reads
 * first acquire a pooled RoomSQLiteQuery and bind its arguments before passing it to the callable.
 */
package app.sensing;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.InfractionData;

import androidx.room.util.DBUtil;
import kotlin.coroutines.Continuation;

public final class SensorDaoHolder implements InfractionDataSink {
    public final InfractionDataInsertAdapter insertAdapter;
    public final DeleteByIdRangeQuery deleteByIdAdapter;
    public final DeleteByTimeRangeQuery deleteByTimeAdapter;
    public final RoomDatabase database;

    public SensorDaoHolder(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertAdapter = new InfractionDataInsertAdapter(roomDatabase);
        this.deleteByIdAdapter = new DeleteByIdRangeQuery(roomDatabase);
        this.deleteByTimeAdapter = new DeleteByTimeRangeQuery(roomDatabase);
    }

    @Override
    public final void insert(InfractionData... infractionDataArr) {
        // Room throws here if the caller is inside a suspending transaction, because this blocking
        // path cannot join it.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        // Unless setTransactionSuccessful is reached, endTransaction rolls back, so a failure on
        // any element discards the whole batch.
        try {
            this.insertAdapter.insert(infractionDataArr);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final Object getInRange(long j, long j2, Continuation continuation) {
        // true runs the callable inside a transaction, and no cancellation signal is passed for
        // this call.
        return CoroutinesRoom.execute(this.database, true, new DeleteByIdRangeCall(this, j, j2), continuation);
    }

    @Override
    public final Object getOrderedInRange(long j, long j2, Continuation continuation) {
        // Both bounds are inclusive and rows come back by ascending id, so ids 3 to 5 return 3, 4
        // and 5 in that order.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM InfractionData WHERE id BETWEEN ? AND ? ORDER BY id ASC", 2);
        query.bindLong(1, j);
        query.bindLong(2, j2);
        // false means no enclosing transaction, and the cancellation signal lets coroutine
        // cancellation abort the query.
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new InfractionLoader(this, query), continuation);
    }

    @Override
    public final Object getMaxIdBefore(long j, Continuation continuation) {
        // Only strictly earlier times count: with rows at times 100 and 200 and an argument of
        // 200, only the row at 100 qualifies.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT MAX(id) FROM InfractionData WHERE time_unix_epoch < ?", 1);
        query.bindLong(1, j);
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new LongQueryCallable(this, query), continuation);
    }

    @Override
    public final Object deleteInRange(long j, long j2, Continuation continuation) {
        // Runs its callable, built from this holder and both bounds, inside a transaction.
        return CoroutinesRoom.execute(this.database, true, new DeleteByRangeCall(this, j, j2), continuation);
    }

    @Override
    public final Object getMinId(Continuation continuation) {
        // No parameters are bound, so the argument count given to acquire is 0.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT MIN(id) FROM InfractionData", 0);
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new LongQueryCallable(this, query), continuation);
    }

    @Override
    public final Object getMaxId(Continuation continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT MAX(id) FROM InfractionData", 0);
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new LatestIdLookup(this, query), continuation);
    }
}
