package app.sensing

import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Process-wide entry point for metrics. Code anywhere in the engine counts events through
 * [publisher] and records values through [recorder]; both go to every [TimedStore] in
 * [MetricPublisher.listeners] (the engine adds its collector when it starts).
 */
object MetricsRegistry {
    val metricPublisher = MetricPublisher()

    val publisher: MetricPublisher get() = metricPublisher

    val recorder = MetricRecorder(metricPublisher)

    /** Records a value without suspending the caller. */
    class MetricRecorder(private val publisher: MetricPublisher) {
        fun record(name: String, value: Long) {
            publisher.scope.launch { publisher.publish(name, value) }
        }
    }
}

/** Publishes each metric to its [listeners]. */
class MetricPublisher {
    val listeners: MutableSet<TimedStore> = CopyOnWriteArraySet()

    /** Where callers that are not suspending publish from. */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    suspend fun publish(name: String) = ListenerNotifier(this, name).run()

    suspend fun publish(name: String, value: Long) {
        listeners.forEach { it.recordWindowTimestamp(name, value) }
    }
}
