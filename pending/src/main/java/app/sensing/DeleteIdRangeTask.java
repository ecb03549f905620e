package app.sensing;

import java.util.concurrent.Callable;

public final class DeleteIdRangeTask implements Callable {
    public final IdRangeDao dao;
    public final long startRange;
    public final long endRange;

    public DeleteIdRangeTask(IdRangeDao dao, long startRange, long endRange) {
        this.dao = dao;
        this.startRange = startRange;
        this.endRange = endRange;
    }

    @Override
    public final Object call() {
        // The statement taken here goes back to __deleteInRangeStatement in finally, even if the
        // update throws.
        w3.m_2 statement = dao.__deleteInRangeStatement.b();
        statement.bindLong(1, startRange);
        statement.bindLong(2, endRange);
        dao.__db.e();
        try {
            statement.executeUpdateDelete();
            // Reached only after the delete has run without throwing.
            dao.__db.G();
            return ob.g0_2.a;
        } finally {
            dao.__db.j();
            dao.__deleteInRangeStatement.h(statement);
        }
    }
}
