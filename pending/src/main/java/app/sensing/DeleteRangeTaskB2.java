package app.sensing;

import java.util.concurrent.Callable;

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
        w3.m_2 queryStatement = this.dao.deleteByTimeQuery.b();
        // Index 1 takes the start and index 2 the end. Swapping them changes the deleted range.
        queryStatement.bindLong(1, this.startMillis);
        queryStatement.bindLong(2, this.endMillis);
        ob.g0_2 unit;
        // G() is reached only when the delete returns. j() and releasing the statement through h
        // run in finally on every exit, including a throw.
        this.dao.database.e();
        try {
            queryStatement.executeUpdateDelete();
            this.dao.database.G();
            unit = ob.g0_2.a;

            return unit;
        } finally {
            this.dao.database.j();
            this.dao.deleteByTimeQuery.h(queryStatement);
        }
    }
}
