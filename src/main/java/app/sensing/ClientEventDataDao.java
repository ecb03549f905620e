package app.sensing;

import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ClientEventData;
import kotlin.coroutines.Continuation;

/**
 * Room data access for ClientEventData, with the same read and write split as the magnetometer
 * data access.
 */
public final class ClientEventDataDao implements ClientEventSink {
    public final RoomDatabase database;
    public final ClientEventDataInsertAdapter insertAdapter;
    public final ClientEventDataDeleteByIdQuery deleteByIdQuery;
    public final ClientEventDataDeleteByTimeQuery deleteByTimeQuery;

    public ClientEventDataDao(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new ClientEventDataInsertAdapter(database);
        this.deleteByIdQuery = new ClientEventDataDeleteByIdQuery(database);
        this.deleteByTimeQuery = new ClientEventDataDeleteByTimeQuery(database);
    }

    /**
     * The true flag runs the delete in a transaction, so a partial failure leaves the range
     * intact.
     */
    @Override
    public final Object deleteInRange(long start, long end, Continuation cleanupSuspendLambda) {
        return CoroutinesRoom.execute(database, true, new ClientEventDataDeleteInRangeCallable(this, start, end), cleanupSuspendLambda);
    }

    /**
     * The true flag wraps the range read in a transaction, so the rows come from one consistent
     * snapshot.
     */
    @Override
    public final Object getInRange(long start, long end, Continuation rangeContinuation) {
        return CoroutinesRoom.execute(database, true, new ClearUpdatesCallable(this, start, end), rangeContinuation);
    }

    /**
     * Returns null on an empty table, because MAX over no rows gives NULL.
     */
    @Override
    public final Object getMaxId(Continuation maxIdContinuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT MAX(id) FROM ClientEventData", 0);
        CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, signal, new LongRowQueryG(this, query), maxIdContinuation);
    }

    /**
     * Strict less-than: a row whose timestamp equals time is not counted.
     */
    @Override
    public final Object getMaxIdBefore(long time, Continuation maxIdContinuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT MAX(id) FROM ClientEventData WHERE time_unix_epoch < ?",
                1);
        query.bindLong(1, time);
        CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, signal, new SingleLongResultCallable(this, query), maxIdContinuation);
    }

    /**
     * Returns null on an empty table, like getMaxId.
     */
    @Override
    public final Object getMinId(Continuation maxIdContinuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT MIN(id) FROM ClientEventData", 0);
        CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, signal, new LatestSeqQuery(this, query), maxIdContinuation);
    }

    /**
     * Both id bounds are inclusive, and rows come back in ascending id order.
     */
    @Override
    public final Object getOrderedInRange(long start, long end, Continuation orderedContinuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ClientEventData WHERE id BETWEEN ? AND ? ORDER BY id ASC",
                2);
        query.bindLong(1, start);
        query.bindLong(2, end);
        CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, signal, new ClientEventQuery(this, query), orderedContinuation);
    }

    /**
     * Whole batch commits or rolls back together, and throws if called inside a suspending
     * transaction.
     */
    @Override
    public final void submitClientEvents(ClientEventData... clientEventDataArr) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertAdapter.insert(clientEventDataArr);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
