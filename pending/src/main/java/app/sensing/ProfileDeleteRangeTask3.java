package app.sensing;

import java.util.concurrent.Callable;

public final class ProfileDeleteRangeTask3 implements Callable {
    public final SignificantMotionDao dao;
    public final long fromId;
    public final long toId;

    public ProfileDeleteRangeTask3(SignificantMotionDao significantMotionDao, long fromId, long toId) {
        this.dao = significantMotionDao;
        this.fromId = fromId;
        this.toId = toId;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // fromId fills the first placeholder and toId the second; the statement always goes back
        // through h.
        w3.m_2 acquire = this.dao.deleteByIdQuery.b();
        acquire.bindLong(1, this.fromId);
        acquire.bindLong(2, this.toId);
        this.dao.database.e();
        try {
            acquire.executeUpdateDelete();
            // Only a normal return from the delete reaches G, and the result is always ob.g0_2.a.
            this.dao.database.G();
            return ob.g0_2.a;
        } finally {
            this.dao.database.j();
            this.dao.deleteByIdQuery.h(acquire);
        }
    }
}
