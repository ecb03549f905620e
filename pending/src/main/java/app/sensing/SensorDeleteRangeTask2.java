package app.sensing;

import java.util.concurrent.Callable;

public final class SensorDeleteRangeTask2 implements Callable {
    public final ActivityDataDao dao;
    public final long fromUnixEpoch;
    public final long toUnixEpoch;

    public SensorDeleteRangeTask2(ActivityDataDao activityDataDao, long fromUnixEpoch, long toUnixEpoch) {
        this.dao = activityDataDao;
        this.fromUnixEpoch = fromUnixEpoch;
        this.toUnixEpoch = toUnixEpoch;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // Same order as the other range deletes: take the statement, bind from and to, call e,
        // execute, G, then j and h in finally.
        w3.m_2 acquire = this.dao.deleteTimeRangeStatement.b();
        acquire.bindLong(1, this.fromUnixEpoch);
        acquire.bindLong(2, this.toUnixEpoch);
        // Because e is outside the try, a throw from it skips both j and h.
        this.dao.database.e();
        try {
            acquire.executeUpdateDelete();
            this.dao.database.G();
            return ob.g0_2.a;
        } finally {
            this.dao.database.j();
            this.dao.deleteTimeRangeStatement.h(acquire);
        }
    }
}
