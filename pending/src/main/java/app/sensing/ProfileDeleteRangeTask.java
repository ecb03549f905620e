package app.sensing;

import java.util.concurrent.Callable;

public final class ProfileDeleteRangeTask implements Callable {
    public final StateDataDao dao;
    public final long fromUnixEpoch;
    public final long toUnixEpoch;

    public ProfileDeleteRangeTask(StateDataDao stateDataDao, long fromUnixEpoch, long toUnixEpoch) {
        this.dao = stateDataDao;
        this.fromUnixEpoch = fromUnixEpoch;
        this.toUnixEpoch = toUnixEpoch;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // Binds fromUnixEpoch to the first placeholder and toUnixEpoch to the second; swapping
        // them changes the range affected.
        w3.m_2 acquire = this.dao.deleteByTimeAdapter.b();
        acquire.bindLong(1, this.fromUnixEpoch);
        acquire.bindLong(2, this.toUnixEpoch);
        this.dao.database.e();
        try {
            acquire.executeUpdateDelete();
            this.dao.database.G();
            // The row count from the delete is dropped, so callers only ever get ob.g0_2.a.
            return ob.g0_2.a;
        } finally {
            this.dao.database.j();
            this.dao.deleteByTimeAdapter.h(acquire);
        }
    }
}
