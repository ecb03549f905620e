package app.sensing;

import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.MagnetometerData;
import kotlin.coroutines.Continuation;

/**
 * Room data access for MagnetometerData. Writes run on the calling thread, while reads and range
 * operations run through CoroutinesRoom and report via the passed continuation.
 */
public final class MagnetometerDataDao implements MagnetometerSink {
    public final RoomDatabase database;
    public final MagnetometerDataInsertAdapter insertAdapter;
    public final MagnetometerDataDeleteByIdQuery deleteByIdQuery;
    public final MagnetometerDataDeleteByTimeQuery deleteByTimeQuery;

    public MagnetometerDataDao(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new MagnetometerDataInsertAdapter(database);
        this.deleteByIdQuery = new MagnetometerDataDeleteByIdQuery(database);
        this.deleteByTimeQuery = new MagnetometerDataDeleteByTimeQuery(database);
    }

    /**
     * Inserts every given row in one transaction. If any insert throws, endTransaction runs
     * without the success mark and the whole batch rolls back. An empty array commits an empty
     * transaction.
     */
    @Override
    public final void onMagnetometer(MagnetometerData... magnetometerData) {
        // Throws if called from inside a suspending Room transaction, where this blocking write
        // could deadlock against it.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertAdapter.insert(magnetometerData);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns null when the table is empty, because MAX over no rows yields a single NULL.
     */
    @Override
    public final Object getMaxId(Continuation continuation) {
        // The acquired query comes from Room's pool. The callable releases it after running, so it
        // must not be reused here.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT MAX(id) FROM MagnetometerData", 0);
        CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, signal, new LatestIdQuery(this, query), continuation);
    }

    @Override
    public final Object getMinId(Continuation continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT MIN(id) FROM MagnetometerData", 0);
        CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, signal, new SingleLongQueryCallable(this, query), continuation);
    }

    /**
     * Strictly earlier: a row with time_unix_epoch equal to time is excluded, so time 1000 skips
     * rows stamped exactly 1000.
     */
    @Override
    public final Object getMaxIdBefore(long time, Continuation continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT MAX(id) FROM MagnetometerData WHERE time_unix_epoch < ?",
                1);
        query.bindLong(1, time);
        CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, signal, new LatestOffsetQuery(this, query), continuation);
    }

    /**
     * Both bounds are inclusive, so start 5 and end 7 returns ids 5, 6 and 7. If start is greater
     * than end, nothing matches.
     */
    @Override
    public final Object getOrderedInRange(long start, long end, Continuation continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM MagnetometerData WHERE id BETWEEN ? AND ? ORDER BY id ASC",
                2);
        query.bindLong(1, start);
        query.bindLong(2, end);
        CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, signal, new MagnetometerDataQuery(this, query), continuation);
    }

    /**
     * The true flag makes Room wrap the callable in a transaction.
     */
    @Override
    public final Object getInRange(long start, long end, Continuation continuation) {
        return CoroutinesRoom.execute(database, true, new MagnetometerDataGetInRangeCallable(this, start, end), continuation);
    }

    /**
     * Runs inside a transaction, so a failure part way through deletes nothing.
     */
    @Override
    public final Object deleteInRange(long start, long end, Continuation continuation) {
        return CoroutinesRoom.execute(database, true, new MagnetometerDeleteRangeTask(this, start, end), continuation);
    }
}
