package app.sensing;

import java.util.concurrent.Callable;

public final class HeartbeatDeleteRangeTask implements Callable {
  public final HeartbeatDao dao;
  public final long endId;
  public final long startId;

  public HeartbeatDeleteRangeTask(HeartbeatDao dao, long startId, long endId) {
    this.dao = dao;
    this.startId = startId;
    this.endId = endId;
  }

  @Override
  public final Object call() {
    // startId and endId fill the two placeholders in that order.
    w3.m_2 stmt = dao.deleteEpochRangeQuery.b();
    stmt.bindLong(1, startId);
    stmt.bindLong(2, endId);
    dao.database.e();
    try {
      stmt.executeUpdateDelete();
      dao.database.G();
      return ob.g0_2.a;
    } finally {
      // These run in finally, so the shared statement is released whether or not the delete
      // succeeds.
      dao.database.j();
      dao.deleteEpochRangeQuery.release(stmt);
    }
  }
}
