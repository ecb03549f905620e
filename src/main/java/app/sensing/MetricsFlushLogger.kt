/*
 * Logs metrics at debug level with every value turned into a string; the timestamp is added under
 * flush_timestamp, replacing any existing entry.
 */
package app.sensing

class MetricsFlushLogger : TimedSink {

    override fun record(timestamp: Long, metrics: Map<String, Any>) {
        val combined = metrics + ("flush_timestamp" to timestamp)
        val metadata = combined.mapValues { it.value.toString() }
        Logger.logDebug(javaClass.simpleName, "Flushing Metrics", metadata, null)
    }
}
