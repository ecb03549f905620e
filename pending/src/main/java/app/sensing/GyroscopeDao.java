package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GyroscopeData;

/**
 * Room DAO for GyroscopeData, mirroring GeofenceDao. Each query builds its own statement per call.
 */
public final class GyroscopeDao implements GyroscopeSink {
    public final androidx.room.w_2 database;
    public final GyroscopeInsertAdapter insertAdapter;
    public final GyroscopeDeleteByIdQuery deleteByIdStatement;
    public final GyroscopeDeleteByTimeQuery deleteByTimeStatement;

    public GyroscopeDao(
            androidx.room.w_2 database) {
        this.database = database;
        this.insertAdapter = new GyroscopeInsertAdapter(database);
        this.deleteByIdStatement = new GyroscopeDeleteByIdQuery(database);
        this.deleteByTimeStatement = new GyroscopeDeleteByTimeQuery(database);
    }

    @Override
    public final Object getInRange(long startIndex, long count,
            RangeContinuation continuation) {
        return androidx.room.f_2.c(database, true, new ClearRangeCallable(this, startIndex, count), continuation);
    }

    @Override
    public final Object getMaxIdBefore(long timestamp, IdContinuation continuation) {
        // The comparison is strict, so a sample stamped exactly at timestamp is excluded.
        androidx.room.a0_2 statement = androidx.room.a0_2.e("SELECT MAX(id) FROM GyroscopeData WHERE time_unix_epoch < ?", 1);
        statement.bindLong(1, timestamp);
        return androidx.room.f_2.b(
                database, false, u3.b_2.a(), new LongQueryTask(this, statement), continuation);
    }

    @Override
    public final Object getMaxId(IdContinuation continuation) {
        // MAX over an empty table returns NULL, which the task yields as null rather than 0.
        androidx.room.a0_2 statement = androidx.room.a0_2.e("SELECT MAX(id) FROM GyroscopeData", 0);
        return androidx.room.f_2.b(
                database, false, u3.b_2.a(), new SingleLongCallable(this, statement), continuation);
    }

    @Override
    public final Object deleteInRange(long startIndex, long count,
            CleanupSuspendLambda continuation) {
        return androidx.room.f_2.c(database, true, new DeleteRangeTask(this, startIndex, count), continuation);
    }

    @Override
    public final Object getMinId(IdContinuation continuation) {
        androidx.room.a0_2 statement = androidx.room.a0_2.e("SELECT MIN(id) FROM GyroscopeData", 0);
        return androidx.room.f_2.b(
                database, false, u3.b_2.a(), new LatestTimestampQueryD(this, statement), continuation);
    }

    /**
     * G is reached only when every sample was inserted; j runs in finally even if the insert
     * throws.
     */
    @Override
    public final void submitGyroscope(GyroscopeData... samples) {
        database.d();
        database.e();
        try {
            insertAdapter.l(samples);
            database.G();
        } finally {
            database.j();
        }
    }

    @Override
    public final Object getOrderedInRange(long startId, long endId,
            OrderedContinuation continuation) {
        // Both bounds are inclusive and results come in ascending id order. A reversed range
        // returns nothing.
        androidx.room.a0_2 statement = androidx.room.a0_2.e("SELECT * FROM GyroscopeData WHERE id BETWEEN ? AND ? ORDER BY id ASC", 2);
        statement.bindLong(1, startId);
        statement.bindLong(2, endId);
        return androidx.room.f_2.b(
                database, false, u3.b_2.a(), new GyroscopeDataQuery(this, statement), continuation);
    }
}
