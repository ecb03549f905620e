/*
 * Keeps a timestamp paired with the time source's bootCount reading taken when it was set.
 */
package app.sensing

class ElapsedTimeTracker(private val timeProvider: TimeSource) : TimestampStore2 {
    private var startMarker: Pair<Long, Long>? = null

    /**
     * Null until set; adds the count's growth since then, so setting 100 at count 5 reads 103 at
     * count 8.
     */
    override fun getTimestamp(): Long? = startMarker
        ?.let { marker -> marker.first + (timeProvider.bootCount() - marker.second) }

    override fun setTimestamp(timestamp: Long) {
        startMarker = timestamp to timeProvider.bootCount()
    }
}
