package app.sensing;

import java.util.concurrent.Callable;

public final class PressureDeleteRangeTask implements Callable {
    public final PressureDataDao dao;
    public final long fromId;
    public final long toId;

    public PressureDeleteRangeTask(PressureDataDao pressureDataDao, long fromId, long toId) {
        this.dao = pressureDataDao;
        this.fromId = fromId;
        this.toId = toId;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // Bounds here are ids: fromId fills the first placeholder and toId the second.
        w3.m_2 acquire = this.dao.deleteByIdRangeAdapter.b();
        acquire.bindLong(1, this.fromId);
        acquire.bindLong(2, this.toId);
        // G runs only if the delete returns normally; j and h run on every path.
        this.dao.database.e();
        try {
            acquire.executeUpdateDelete();
            this.dao.database.G();
            return ob.g0_2.a;
        } finally {
            this.dao.database.j();
            this.dao.deleteByIdRangeAdapter.h(acquire);
        }
    }
}
