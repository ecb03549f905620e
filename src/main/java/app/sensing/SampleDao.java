package app.sensing;

import kotlin.coroutines.Continuation;

/**
 * Suspend-style DAO contract for collect-only periods; latestRange and purge are default aliases
 * that pass the continuation straight to getLatestPeriod and deleteAll.
 */
public interface SampleDao {
  Object deleteAll(Continuation continuation);

  Object deleteBetween(long start, long end, Continuation continuation);

  Object getLatestPeriod(Continuation continuation);

  Object insertPeriod(CollectOnlyPeriodData collectOnlyPeriodData, Continuation continuation);

  default Object latestRange(Continuation<? super CollectOnlyPeriodData> continuation) {
    return getLatestPeriod(continuation);
  }

  default Object purge(Continuation continuation) {
    return deleteAll(continuation);
  }
}
