package app.sensing;

import java.util.concurrent.Callable;

import ob.g0_2;

import w3.m_2;

public final class DeleteByIdRangeTask implements Callable {

  public final long startId;

  public final QuaternionDao dao;

  public final long endId;

  public DeleteByIdRangeTask(QuaternionDao quaternionDao, long startId, long endId) {
    this.dao = quaternionDao;
    this.startId = startId;
    this.endId = endId;
  }

  @Override
  public final Object call() {
    m_2 supportSQLiteStatement = this.dao.deleteByTimeRangeAdapter.b();
    supportSQLiteStatement.bindLong(1, this.startId);
    supportSQLiteStatement.bindLong(2, this.endId);
    // Both bounds are bound before the try. G() follows only a delete that returns normally, and
    // finally always runs j() before handing the statement to h().
    this.dao.database.e();
    try {
      supportSQLiteStatement.executeUpdateDelete();
      this.dao.database.G();
      return g0_2.a;
    } finally {
      this.dao.database.j();
      this.dao.deleteByTimeRangeAdapter.h(supportSQLiteStatement);
    }
  }
}
