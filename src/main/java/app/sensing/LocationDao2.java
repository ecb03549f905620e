/*
 * Room data access for the LocationData table. Batches of locations are inserted synchronously in
 * a transaction, while id lookups and range operations run as suspending calls through
 * CoroutinesRoom. The database and three statement adapters are built once and exposed as fields
 * for the callables each method hands to CoroutinesRoom.
 */
package app.sensing;

import android.os.CancellationSignal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.LocationData;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import kotlin.coroutines.Continuation;

public final class LocationDao2 implements LocationSink {
    public final RoomDatabase __db;

    public final LocationInsertAdapter __insertionAdapterOfLocationData;

    public final LocationDeleteByIdAdapter __deleteAdapterOfLocationData;

    public final LocationDeleteByTimeAdapter __deleteAdapterOfLocationData_1;

    /**
     * Every adapter must be built over the same database this DAO uses, because the callables
     * reach both through this instance.
     */
    public LocationDao2(RoomDatabase __db) {
        this.__db = __db;
        __insertionAdapterOfLocationData = new LocationInsertAdapter(__db);
        __deleteAdapterOfLocationData = new LocationDeleteByIdAdapter(__db);
        __deleteAdapterOfLocationData_1 = new LocationDeleteByTimeAdapter(__db);
    }

    @Override
    public final Object deleteInRange(long minID, long maxID, Continuation continuation) {
        // true runs the callable inside a transaction; the Object result is either the value or
        // the coroutine suspension marker.
        return CoroutinesRoom.execute(__db, true, new DeleteRangeCallable(this, minID, maxID), continuation);
    }

    @Override
    public final Object getMaxIdBefore(long unixTimestamp, Continuation continuation) {
        // The comparison is a strict less-than, so a location stamped exactly at unixTimestamp is
        // excluded; with no earlier rows, MAX yields NULL.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT MAX(id) FROM LocationData WHERE time_unix_epoch < ?", 1);
        query.bindLong(1, unixTimestamp);
        // The signal lets Room cancel the running query when the calling coroutine is cancelled.
        CancellationSignal signal = DBUtil.createCancellationSignal();
        // false means no transaction is opened for this single read.
        return CoroutinesRoom.execute(__db, false, signal, new LatestLongQuery(this, query), continuation);
    }

    @Override
    public final void onLocations(LocationData... items) {
        // Throws if called from inside a suspending Room transaction, where this blocking insert
        // is not allowed.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfLocationData.insert(items);
            // An exception from insert skips this step, so endTransaction rolls the whole batch
            // back and no partial batch is stored.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public final Object getMaxId(Continuation continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT MAX(id) FROM LocationData", 0);
        CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, signal, new MaxIdQuery(this, query), continuation);
    }

    @Override
    public final Object getInRange(long start, long end, Continuation continuation) {
        return CoroutinesRoom.execute(__db, true, new DeleteRangeTask4(this, start, end), continuation);
    }

    @Override
    public final Object getMinId(Continuation continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT MIN(id) FROM LocationData", 0);
        CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, signal, new MaxIdQueryB(this, query), continuation);
    }

    @Override
    public final Object getOrderedInRange(long minID, long maxID, Continuation continuation) {
        // BETWEEN is inclusive at both ends: minID 5 and maxID 7 return ids 5, 6 and 7 in
        // ascending order.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM LocationData WHERE id BETWEEN ? AND ? ORDER BY id ASC",
                2);
        query.bindLong(1, minID);
        query.bindLong(2, maxID);
        CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, signal, new LocationOrderedRangeQuery(this, query), continuation);
    }
}
