package app.sensing;

/**
 * Suspending query over a timestamp range, start before end.
 */
public interface DateRangeQuery {
    Object queryRange(long startTimestamp, long endTimestamp, RangeQueryContinuation continuation);
}
