package app.sensing;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class InsertListTask implements Callable<Unit> {
    public final HeartbeatDao dao;
    public final List entities;

    public InsertListTask(HeartbeatDao heartbeatDao, List list) {
        this.dao = heartbeatDao;
        this.entities = list;
    }

    @Override
    public final Unit call() {
        // handleMultiple handles the whole list in one transaction, so a throw leaves no partial change.
        this.dao.__db.beginTransaction();
        try {
            this.dao.__deletionAdapterOfUbiSensorStateEntity.handleMultiple(this.entities);
            this.dao.__db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.dao.__db.endTransaction();
        }
    }
}
