/*
 * Room data access for the QuaternionData table: a blocking transactional bulk insert plus
 * suspending id queries, range reads and range operations. Suspending methods pass a callable to
 * CoroutinesRoom.execute. Query-based ones acquire a pooled RoomSQLiteQuery that the callable must
 * release; the rest pass true to run their callable in a transaction. The insertion adapter and
 * three delete statements are created once per dao and shared by all calls.
 */
package app.sensing;

import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.QuaternionData;
import kotlin.coroutines.Continuation;

public final class QuaternionDao implements QuaternionSink {
    public final RoomDatabase __db;
    public final QuaternionInsert __insertionAdapterOfQuaternionData;
    public final QuaternionDeleteById __preparedStmtOfDeleteEntryById;
    public final QuaternionDeleteByTime __preparedStmtOfDeleteEntryByTime;
    public final QuaternionDeleteByTimeRange __preparedStmtOfDeleteEntryByTimeRange;

    public QuaternionDao(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfQuaternionData = new QuaternionInsert(roomDatabase);
        this.__preparedStmtOfDeleteEntryById = new QuaternionDeleteById(roomDatabase);
        this.__preparedStmtOfDeleteEntryByTime = new QuaternionDeleteByTime(roomDatabase);
        this.__preparedStmtOfDeleteEntryByTimeRange = new QuaternionDeleteByTimeRange(roomDatabase);
    }

    @Override
    public final void onQuaternion(QuaternionData... quaternionDataArr) {
        // Room rejects this blocking write from inside a suspending transaction, so the check
        // comes before beginTransaction.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // All elements go in under one transaction: if any insert throws, endTransaction rolls
            // back the ones before it.
            this.__insertionAdapterOfQuaternionData.insert(quaternionDataArr);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public final Object getMaxId(Continuation continuation) {
        // MAX over an empty table gives a single NULL row, not zero rows.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT MAX(id) FROM QuaternionData", 0);
        CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, signal, new LongRowQueryD(this, query), continuation);
    }

    @Override
    public final Object getMaxIdBefore(long timestamp, Continuation continuation) {
        // Strict comparison: rows (id 4, time 50) and (id 5, time 60) with timestamp 60 give 4.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT MAX(id) FROM QuaternionData WHERE time_unix_epoch < ?", 1);
        query.bindLong(1, timestamp);
        CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, signal, new SessionLongQuery(this, query), continuation);
    }

    @Override
    public final Object getMinId(Continuation continuation) {
        // Like MAX, MIN yields a NULL row when the table is empty.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT MIN(id) FROM QuaternionData", 0);
        CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, signal, new LatestRowQuery(this, query), continuation);
    }

    @Override
    public final Object getInRange(long start, long end, Continuation continuation) {
        // getInRange and queryRange both take start and end and run their callable inside a
        // transaction.
        return CoroutinesRoom.execute(this.__db, true, new ClearTicksCallable(this, start, end), continuation);
    }

    @Override
    public final Object queryRange(long start, long end, Continuation continuation) {
        return CoroutinesRoom.execute(this.__db, true, new DeleteByIdRangeTask(this, start, end), continuation);
    }

    @Override
    public final Object getOrderedInRange(long start, long end, Continuation continuation) {
        // Inclusive on both ends and ordered by id: start 10, end 12 gives ids 10, 11 and 12.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM QuaternionData WHERE id BETWEEN ? AND ? ORDER BY id ASC", 2);
        query.bindLong(1, start);
        query.bindLong(2, end);
        // The cancellation signal lets a cancelled coroutine interrupt this non-transactional
        // read.
        CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, signal, new QuaternionReader(this, query), continuation);
    }

    @Override
    public final Object deleteInRange(long start, long end, Continuation continuation) {
        return CoroutinesRoom.execute(this.__db, true, new DeleteInRangeCallable(this, start, end), continuation);
    }
}
