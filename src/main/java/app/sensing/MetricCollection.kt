package app.sensing

/** Collects the engine's metrics (MetricsCollector): [run] records what came in, once each tick. */
interface MetricCollection {
    suspend fun run()
}
