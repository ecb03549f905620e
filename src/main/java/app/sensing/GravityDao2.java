/*
 * Room data access object for the GravityData table that owns one insertion adapter and two shared
 * delete statements, all built in the constructor on the same database. Range operations run task
 * callables through CoroutinesRoom in transactions. Reads acquire a RoomSQLiteQuery, bind it and
 * hand it to a callable together with a cancellation signal. insertAll blocks the caller inside
 * its own transaction.
 */
package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GravityData;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import kotlin.coroutines.Continuation;

public final class GravityDao2 implements GravityDao {
    public final RoomDatabase database;
    public final GravityInsertStatement insertAdapter;

    public final GravityDeleteByIdQuery deleteByIdQuery;

    public final GravityDeleteByTimeQuery deleteByTimeQuery;

    public GravityDao2(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new GravityInsertStatement(database);
        this.deleteByIdQuery = new GravityDeleteByIdQuery(database);
        this.deleteByTimeQuery = new GravityDeleteByTimeQuery(database);
    }

    @Override
    public final Object deleteInRange(long from, long to, Continuation continuation) {
        // The true flag makes Room run PruneRangeTask inside a transaction; from and to are passed
        // on unchanged.
        return CoroutinesRoom.execute(this.database, true, new PruneRangeTask(this, from, to), continuation);
    }

    @Override
    public final Object getInRange(long from, long to, Continuation continuation) {
        // This call also runs with the transaction flag set, handing both bounds to
        // DeleteIdRangeTask.
        return CoroutinesRoom.execute(this.database, true, new DeleteIdRangeTask(this, from, to), continuation);
    }

    @Override
    public final Object getMaxId(Continuation continuation) {
        // MAX over an empty table still yields one row whose value is NULL, so the result column
        // can be NULL.
        RoomSQLiteQuery statement3 = RoomSQLiteQuery.acquire("SELECT MAX(id) FROM GravityData", 0);
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new LongQueryCallable2(this, statement3), continuation);
    }

    @Override
    public final Object getMaxIdBefore(long time, Continuation continuation) {
        // The comparison is strictly less than, so a row whose time_unix_epoch equals the argument
        // is not counted.
        RoomSQLiteQuery statement5 = RoomSQLiteQuery.acquire("SELECT MAX(id) FROM GravityData WHERE time_unix_epoch < ?", 1);
        statement5.bindLong(1, time);
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new LatestTimestampQueryC(this, statement5), continuation);
    }

    @Override
    public final Object getMinId(Continuation continuation) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT MIN(id) FROM GravityData", 0);
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new SingleLongRowCallable(this, statement), continuation);
    }

    @Override
    public final Object getOrderedInRange(long from, long to, Continuation continuation) {
        // BETWEEN includes both ends, so from 5 and to 8 returns ids 5, 6, 7 and 8 in ascending
        // order.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM GravityData WHERE id BETWEEN ? AND ? ORDER BY id ASC", 2);
        statement.bindLong(1, from);
        statement.bindLong(2, to);
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new GravityLoader(this, statement), continuation);
    }


    @Override
    public final void insertAll(GravityData... gravityDataArr) {
        // This check fails when the calling thread is inside a suspending Room transaction, so
        // callers must not invoke this blocking insert from one.
        this.database.assertNotSuspendingTransaction();
        RoomDatabase database = this.database;
        database.beginTransaction();
        try {
            // All elements are written in one transaction, so a failure part way through leaves
            // none of them stored.
            this.insertAdapter.insert(gravityDataArr);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
