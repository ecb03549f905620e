package app.sensing

/**
 * Receives the engine's metrics: counted events and timed values. [MetricsCollector] sums them
 * per tick and records them.
 */
interface MetricCollection {
    suspend fun incrementCount(name: String)

    suspend fun recordWindowTimestamp(name: String, timestamp: Long)
}
