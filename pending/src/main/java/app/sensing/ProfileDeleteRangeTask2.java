package app.sensing;

import java.util.concurrent.Callable;

public final class ProfileDeleteRangeTask2 implements Callable {
    public final StateDataDao dao;
    public final long fromId;
    public final long toId;

    public ProfileDeleteRangeTask2(StateDataDao stateDataDao, long fromId, long toId) {
        this.dao = stateDataDao;
        this.fromId = fromId;
        this.toId = toId;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // Id bounds through deleteByIdAdapter: fromId binds first and toId second.
        w3.m_2 acquire = this.dao.deleteByIdAdapter.b();
        acquire.bindLong(1, this.fromId);
        acquire.bindLong(2, this.toId);
        this.dao.database.e();
        try {
            acquire.executeUpdateDelete();
            // G is skipped if the delete throws; j and h still run.
            this.dao.database.G();
            return ob.g0_2.a;
        } finally {
            this.dao.database.j();
            this.dao.deleteByIdAdapter.h(acquire);
        }
    }
}
