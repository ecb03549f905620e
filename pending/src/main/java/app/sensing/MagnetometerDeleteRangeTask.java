package app.sensing;

import java.util.concurrent.Callable;

public final class MagnetometerDeleteRangeTask implements Callable {
  public final MagnetometerDataDao dao;
  public final long endId;
  public final long startId;

  public MagnetometerDeleteRangeTask(MagnetometerDataDao dao, long startId, long endId) {
    this.dao = dao;
    this.startId = startId;
    this.endId = endId;
  }

  @Override
  public final Object call() {
    // startId fills placeholder 1 and endId placeholder 2.
    w3.m_2 stmt = dao.deleteByTimeQuery.b();
    stmt.bindLong(1, startId);
    stmt.bindLong(2, endId);
    dao.database.e();
    try {
      stmt.executeUpdateDelete();
      dao.database.G();
      return ob.g0_2.a;
    } finally {
      // Both calls run in finally, so the statement is released even when the delete throws.
      dao.database.j();
      dao.deleteByTimeQuery.release(stmt);
    }
  }
}
