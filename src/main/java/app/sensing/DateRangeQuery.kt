package app.sensing

/**
 * Suspending query over a timestamp range, start before end.
 */
interface DateRangeQuery {
    suspend fun queryRange(startTimestamp: Long, endTimestamp: Long)
}
