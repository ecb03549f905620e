/*
 * Callable that executes the shared deleteByTimeQuery of a BluetoothDataDaoImpl with startMillis
 * and endMillis bound, wrapped in a transaction on that DAO's database. It returns Unit to its
 * Kotlin caller.
 */
package app.sensing;

import java.util.concurrent.Callable;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

public final class DeleteRangeTaskB2 implements Callable {

    public final BluetoothDataDaoImpl dao;
    public final long startMillis;
    public final long endMillis;

    public DeleteRangeTaskB2(BluetoothDataDaoImpl bluetoothDataDaoImpl, long startMillis, long endMillis) {
        this.dao = bluetoothDataDaoImpl;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }

    @Override
    public final Object call() {
        SupportSQLiteStatement queryStatement = this.dao.deleteByTimeQuery.acquire();
        queryStatement.bindLong(1, this.startMillis);
        queryStatement.bindLong(2, this.endMillis);
        // unit is set only after the update has run and the transaction has been marked
        // successful, so when the update fails the exception propagates and nothing is returned.
        Unit unit;
        this.dao.database.beginTransaction();
        try {
            queryStatement.executeUpdateDelete();
            this.dao.database.setTransactionSuccessful();
            unit = Unit.INSTANCE;

            return unit;
        } finally {
            this.dao.database.endTransaction();
            this.dao.deleteByTimeQuery.release(queryStatement);
        }
    }
}
