/*
 * Room data access for the UserAccelerationData table: a blocking transactional bulk insert plus
 * suspending id queries, range reads and range deletes. Each suspending method hands a callable to
 * CoroutinesRoom.execute and returns its Continuation-based result. The query-based ones acquire a
 * pooled RoomSQLiteQuery that the callable reads and must release. The insertion adapter and both
 * delete statements are built once in the constructor and shared by all calls on the same
 * RoomDatabase.
 */
package app.sensing;

import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.UserAccelerationData;
import kotlin.coroutines.Continuation;

public final class AccelerationDao implements UserAccelerationSink {
    public final RoomDatabase __db;
    public final AccelerationInsert __insertionAdapterOfUserAccelerationData;
    public final AccelerationDeleteById __preparedStmtOfDeleteEntryById;
    public final AccelerationDeleteByTime __preparedStmtOfDeleteEntryInRange;

    public AccelerationDao(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfUserAccelerationData = new AccelerationInsert(roomDatabase);
        this.__preparedStmtOfDeleteEntryById = new AccelerationDeleteById(roomDatabase);
        this.__preparedStmtOfDeleteEntryInRange = new AccelerationDeleteByTime(roomDatabase);
    }

    @Override
    public final void recordAll(UserAccelerationData... userAccelerationDataArr) {
        // Room rejects this blocking write when it is made from inside a suspending transaction,
        // so the check must come before beginTransaction.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Each array element is inserted in turn; if one throws, setTransactionSuccessful is
            // skipped and endTransaction rolls back the earlier inserts too.
            this.__insertionAdapterOfUserAccelerationData.insert(userAccelerationDataArr);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public final Object getMaxId(Continuation continuation) {
        // SQL MAX over an empty table yields one row holding NULL rather than no row.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT MAX(id) FROM UserAccelerationData", 0);
        CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, signal, new ConfigLongQuery(this, query), continuation);
    }

    @Override
    public final Object getMaxIdBefore(long timestamp, Continuation continuation) {
        // Strictly before: with rows (id 1, time 100) and (id 2, time 200), timestamp 200 gives 1.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT MAX(id) FROM UserAccelerationData WHERE time_unix_epoch < ?", 1);
        query.bindLong(1, timestamp);
        CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, signal, new DeviceTimestampQuery(this, query), continuation);
    }

    @Override
    public final Object getMinId(Continuation continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT MIN(id) FROM UserAccelerationData", 0);
        CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, signal, new LatestTimestampQuery(this, query), continuation);
    }

    @Override
    public final Object getInRange(long start, long end, Continuation continuation) {
        // The true flag makes Room run the callable inside a transaction.
        return CoroutinesRoom.execute(this.__db, true, new AccelerationInRangeCallable(this, start, end), continuation);
    }

    @Override
    public final Object getOrderedInRange(long start, long end, Continuation continuation) {
        // BETWEEN includes both ends: start 5, end 7 returns ids 5, 6 and 7 in ascending order; a
        // start above the end returns nothing.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM UserAccelerationData WHERE id BETWEEN ? AND ? ORDER BY id ASC", 2);
        query.bindLong(1, start);
        query.bindLong(2, end);
        CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, signal, new UserAccelerationQuery(this, query), continuation);
    }

    @Override
    public final Object deleteInRange(long start, long end, Continuation continuation) {
        return CoroutinesRoom.execute(this.__db, true, new SensorDeleteRangeTask(this, start, end), continuation);
    }
}
