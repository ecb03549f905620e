package app.sensing;

import java.util.concurrent.Callable;

public final class SensorDeleteRangeTask implements Callable {
    public final AccelerationDao store;
    public final long fromUnixEpoch;
    public final long toUnixEpoch;

    public SensorDeleteRangeTask(AccelerationDao store, long fromUnixEpoch, long toUnixEpoch) {
        this.store = store;
        this.fromUnixEpoch = fromUnixEpoch;
        this.toUnixEpoch = toUnixEpoch;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // The statement is passed to h in the finally block on every path, even when the delete
        // throws.
        w3.m_2 acquire = this.store.deleteByTimeAdapter.b();
        acquire.bindLong(1, this.fromUnixEpoch);
        acquire.bindLong(2, this.toUnixEpoch);
        // e is called before try, so if e itself throws, neither j nor h runs.
        this.store.database.e();
        try {
            acquire.executeUpdateDelete();
            this.store.database.G();
            return ob.g0_2.a;
        } finally {
            this.store.database.j();
            this.store.deleteByTimeAdapter.h(acquire);
        }
    }
}
