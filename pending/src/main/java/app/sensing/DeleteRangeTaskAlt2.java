package app.sensing;

import java.util.concurrent.Callable;

public final class DeleteRangeTaskAlt2 implements Callable {

    public final long endMillis;

    public final long startMillis;

    public final DeviceContextDao dao;

    public DeleteRangeTaskAlt2(DeviceContextDao deviceContextDao, long startMillis, long endMillis) {
        this.dao = deviceContextDao;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }

    @Override
    public final Object call() {
        w3.m_2 statement = this.dao.deleteByTimeStatement.b();
        // Index 1 takes the start and index 2 the end. Swapping them changes which rows match.
        statement.bindLong(1, this.startMillis);
        statement.bindLong(2, this.endMillis);
        androidx.room.w_2 database = this.dao.database;
        // G() runs only if the delete returns normally. j() and the statement release through h
        // run on every exit.
        database.e();
        try {
            statement.executeUpdateDelete();
            database.G();
            return ob.g0_2.a;
        } finally {
            database.j();
            this.dao.deleteByTimeStatement.h(statement);
        }
    }
}
