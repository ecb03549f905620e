package app.sensing;

import java.util.concurrent.Callable;

public final class DeleteRangeTaskAlt implements Callable {
  public final EventDataDao dao;
  public final long endId;
  public final long startId;

  public DeleteRangeTaskAlt(EventDataDao dao, long startId, long endId) {
    this.dao = dao;
    this.startId = startId;
    this.endId = endId;
  }

  @Override
  public final Object call() {
    // startId binds to the first placeholder and endId to the second.
    w3.m_2 stmt = dao.deleteByTimeQuery.b();
    stmt.bindLong(1, startId);
    stmt.bindLong(2, endId);
    dao.database.e();
    try {
      stmt.executeUpdateDelete();
      dao.database.G();
      return ob.g0_2.a;
    } finally {
      // Runs in finally, so the pooled statement is returned even if the delete throws.
      dao.database.j();
      dao.deleteByTimeQuery.release(stmt);
    }
  }
}
