/*
 * Callable that passes the whole entity list to the dao's deletion adapter inside a database
 * transaction and returns Unit.
 */
package app.sensing;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class InsertListTask implements Callable<Unit> {
    public final HeartbeatDao_Impl dao;
    public final List entities;

    public InsertListTask(HeartbeatDao_Impl heartbeatDao, List list) {
        this.dao = heartbeatDao;
        this.entities = list;
    }

    @Override
    public final Unit call() {
        // handleMultiple handles the whole list in one transaction, so a throw leaves no partial change.
        this.dao.database.beginTransaction();
        try {
            this.dao.deletionAdapter.handleMultiple(this.entities);
            // The affected-row count from handleMultiple is dropped; callers only learn of success
            // or an exception.
            this.dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // endTransaction runs even on a throw, closing the transaction opened above.
            this.dao.database.endTransaction();
        }
    }
}
