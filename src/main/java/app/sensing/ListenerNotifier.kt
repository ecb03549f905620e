/*
 * Increments the named event's counter on each of the owner's listeners.
 */
package app.sensing

internal class ListenerNotifier(private val owner: MetricPublisher, private val eventName: String) {
    suspend fun run() {
        owner.listeners.forEach { it.incrementCount(eventName) }
    }
}
