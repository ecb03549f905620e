package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GeofenceData;

/**
 * Room DAO for GeofenceData; each query builds its own statement per call.
 */
public final class GeofenceDao implements GeofenceSink {
    public final androidx.room.w_2 database;
    public final GeofenceInsertAdapter insertAdapter;
    public final GeofenceDeleteByIdQuery deleteByIdStatement;
    public final GeofenceDeleteByTimeQuery deleteByTimeStatement;

    public GeofenceDao(
            androidx.room.w_2 database) {
        this.database = database;
        this.insertAdapter = new GeofenceInsertAdapter(database);
        this.deleteByIdStatement = new GeofenceDeleteByIdQuery(database);
        this.deleteByTimeStatement = new GeofenceDeleteByTimeQuery(database);
    }

    @Override
    public final Object getInRange(long startId, long endId,
            RangeContinuation continuation) {
        return androidx.room.f_2.c(database, true, new ClearSamplesCallable(this, startId, endId), continuation);
    }

    @Override
    public final Object getMaxIdBefore(long timestamp, IdContinuation continuation) {
        // The comparison is strict, so a row stamped exactly at timestamp is excluded.
        androidx.room.a0_2 statement = androidx.room.a0_2.e("SELECT MAX(id) FROM GeofenceData WHERE time_unix_epoch < ?", 1);
        statement.bindLong(1, timestamp);
        return androidx.room.f_2.b(
                database, false, u3.b_2.a(), new GeofenceLongQueryTask(this, statement), continuation);
    }

    @Override
    public final Object getMaxId(IdContinuation continuation) {
        // MAX over an empty table returns NULL; the task then yields null.
        androidx.room.a0_2 statement = androidx.room.a0_2.e("SELECT MAX(id) FROM GeofenceData", 0);
        return androidx.room.f_2.b(
                database, false, u3.b_2.a(), new LatestEpochQuery(this, statement), continuation);
    }

    @Override
    public final Object deleteInRange(long startId, long endId,
            CleanupSuspendLambda continuation) {
        return androidx.room.f_2.c(database, true, new GeofenceDeleteRangeTask(this, startId, endId), continuation);
    }

    @Override
    public final Object getMinId(IdContinuation continuation) {
        androidx.room.a0_2 statement = androidx.room.a0_2.e("SELECT MIN(id) FROM GeofenceData", 0);
        return androidx.room.f_2.b(
                database, false, u3.b_2.a(), new LongRowQueryC(this, statement), continuation);
    }

    /**
     * G is reached only when every row was inserted; j runs in finally even if the insert throws.
     */
    @Override
    public final void onGeofence(GeofenceData... geofence) {
        database.d();
        database.e();
        try {
            insertAdapter.l(geofence);
            database.G();
        } finally {
            database.j();
        }
    }

    @Override
    public final Object getOrderedInRange(long startId, long endId,
            OrderedContinuation continuation) {
        // BETWEEN includes both ends; startId above endId returns no rows. Rows arrive in
        // ascending id order.
        androidx.room.a0_2 statement = androidx.room.a0_2.e("SELECT * FROM GeofenceData WHERE id BETWEEN ? AND ? ORDER BY id ASC", 2);
        statement.bindLong(1, startId);
        statement.bindLong(2, endId);
        return androidx.room.f_2.b(
                database, false, u3.b_2.a(), new GeofenceDataQuery(this, statement), continuation);
    }
}
