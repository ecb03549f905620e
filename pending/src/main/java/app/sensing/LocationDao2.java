package app.sensing;

import android.os.CancellationSignal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.LocationData;

public final class LocationDao2 implements LocationSink {
    public final androidx.room.w_2 __db;

    /**
     * The _1 adapter deletes by time_unix_epoch and the other by id; both BETWEEN ranges include
     * their ends.
     */
    public final LocationInsertAdapter __insertionAdapterOfLocationData;

    public final LocationDeleteByIdAdapter __deleteAdapterOfLocationData;

    public final LocationDeleteByTimeAdapter __deleteAdapterOfLocationData_1;

    public LocationDao2(androidx.room.w_2 __db) {
        this.__db = __db;
        __insertionAdapterOfLocationData = new LocationInsertAdapter(__db);
        __deleteAdapterOfLocationData = new LocationDeleteByIdAdapter(__db);
        __deleteAdapterOfLocationData_1 = new LocationDeleteByTimeAdapter(__db);
    }

    @Override
    public final Object deleteInRange(long minID, long maxID, DeleteInRangeContinuation continuation) {
        // Passes true as the second argument, where the read queries below pass false.
        return androidx.room.f_2.c(__db, true, new LocationDeleteInRangeTask(this, minID, maxID), continuation);
    }

    @Override
    public final Object getMaxIdBefore(long unixTimestamp, IdQueryContinuation continuation) {
        // MAX over no matching rows returns one NULL row, so callers must handle a missing id.
        androidx.room.a0_2 query = androidx.room.a0_2.e("SELECT MAX(id) FROM LocationData WHERE time_unix_epoch < ?", 1);
        query.bindLong(1, unixTimestamp);
        CancellationSignal signal = u3.b_2.a();
        return androidx.room.f_2.b(__db, false, signal, new LocationMaxIdBeforeQuery(this, query), continuation);
    }

    @Override
    public final void onLocations(LocationData... items) {
        // The call in finally runs even if the insert throws; G is reached only after the insert
        // succeeds.
        __db.d();
        __db.e();
        try {
            __insertionAdapterOfLocationData.l(items);
            __db.G();
        } finally {
            __db.j();
        }
    }

    @Override
    public final Object getMaxId(IdQueryContinuation continuation) {
        // On an empty table this yields NULL, not zero.
        androidx.room.a0_2 query = androidx.room.a0_2.e("SELECT MAX(id) FROM LocationData", 0);
        CancellationSignal signal = u3.b_2.a();
        return androidx.room.f_2.b(__db, false, signal, new LocationMaxIdQuery(this, query), continuation);
    }

    @Override
    public final Object deleteBetween(long start, long end, DeleteBetweenContinuation continuation) {
        return androidx.room.f_2.c(__db, true, new LocationDeleteBetweenTask(this, start, end), continuation);
    }

    @Override
    public final Object getMinId(IdQueryContinuation continuation) {
        // On an empty table this yields NULL, not zero.
        androidx.room.a0_2 query = androidx.room.a0_2.e("SELECT MIN(id) FROM LocationData", 0);
        CancellationSignal signal = u3.b_2.a();
        return androidx.room.f_2.b(__db, false, signal, new LocationMinIdQuery(this, query), continuation);
    }

    @Override
    public final Object getOrderedInRange(long minID, long maxID, LocationListContinuation continuation) {
        // BETWEEN includes both minID and maxID; if minID is greater than maxID, no rows match.
        androidx.room.a0_2 query = androidx.room.a0_2.e("SELECT * FROM LocationData WHERE id BETWEEN ? AND ? ORDER BY id ASC",
                2);
        query.bindLong(1, minID);
        query.bindLong(2, maxID);
        CancellationSignal signal = u3.b_2.a();
        return androidx.room.f_2.b(__db, false, signal, new LocationOrderedRangeQuery(this, query), continuation);
    }
}
