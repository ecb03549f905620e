package app.sensing;

import java.util.concurrent.Callable;

public final class DeleteRangeTask implements Callable {
  public final GyroscopeDao dao;
  public final long endId;
  public final long startId;

  public DeleteRangeTask(GyroscopeDao dao, long startId, long endId) {
    this.dao = dao;
    this.startId = startId;
    this.endId = endId;
  }

  @Override
  public final Object call() {
    // startId and endId fill the two placeholders in that order.
    w3.m_2 stmt = dao.deleteByTimeStatement.b();
    stmt.bindLong(1, startId);
    stmt.bindLong(2, endId);
    dao.database.e();
    try {
      stmt.executeUpdateDelete();
      dao.database.G();
      return ob.g0_2.a;
    } finally {
      // Both calls run in finally, whether or not the delete throws, so the pooled statement is
      // always released.
      dao.database.j();
      dao.deleteByTimeStatement.release(stmt);
    }
  }
}
