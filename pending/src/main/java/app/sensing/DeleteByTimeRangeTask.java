package app.sensing;

import java.util.concurrent.Callable;

import ob.g0_2;

import w3.m_2;

public final class DeleteByTimeRangeTask implements Callable {

  public final ActivityDataDao dao;
  public final long startTime;
  public final long endTime;

  public DeleteByTimeRangeTask(ActivityDataDao activityDataDao, long startTime, long endTime) {
    this.dao = activityDataDao;
    this.startTime = startTime;
    this.endTime = endTime;
  }

  @Override
  public final Object call() {
    m_2 supportSQLiteStatement = this.dao.deleteIdRangeStatement.b();
    supportSQLiteStatement.bindLong(1, this.startTime);
    supportSQLiteStatement.bindLong(2, this.endTime);
    // The statement is bound before the try. G() runs only after a delete that returns normally,
    // and finally always runs j() and then passes the statement back through h().
    this.dao.database.e();
    try {
      supportSQLiteStatement.executeUpdateDelete();
      this.dao.database.G();
      return g0_2.a;
    } finally {
      this.dao.database.j();
      this.dao.deleteIdRangeStatement.h(supportSQLiteStatement);
    }
  }
}
