package app.sensing;

import java.util.concurrent.Callable;

public final class DeleteRangeTask3 implements Callable {

    public final long endMillis;

    public final long startMillis;

    public final PressureDataDao dao;

    public DeleteRangeTask3(PressureDataDao pressureDataDao, long startMillis, long endMillis) {
        this.dao = pressureDataDao;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }

    @Override
    public final Object call() {
        w3.m_2 statementB = this.dao.deleteByTimeRangeAdapter2.b();
        // Index 1 takes the start and index 2 the end. Swapping them changes which rows match.
        statementB.bindLong(1, this.startMillis);
        statementB.bindLong(2, this.endMillis);
        androidx.room.w_2 database = this.dao.database;
        // G() runs only if the delete returns normally. j() and the statement release through h
        // run on every exit.
        database.e();
        try {
            statementB.executeUpdateDelete();
            database.G();
            return ob.g0_2.a;
        } finally {
            database.j();
            this.dao.deleteByTimeRangeAdapter2.h(statementB);
        }
    }
}
