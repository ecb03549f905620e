/*
 * Builds a session's sensor-data stream and forwards every element into the given collector. With
 * a configuration, the filtered shared flow gets a logging start action and is passed with a
 * monitor action to i.K, whose result is emitted.
 */
package app.sensing

import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.i
import kotlinx.coroutines.flow.onStart

class SessionStarter(
    private val tracker: StateTimeoutMonitor,
    private val sharedFlow: SharedFlow<Any>
) {
    suspend operator fun invoke(collector: FlowCollector<Any?>, config: StateTimeoutConfiguration?) {
        // Without a configuration nothing is emitted until cancellation
        if (config == null) {
            // awaitCancellation never returns normally, so the code below runs only with a
            // non-null config.
            awaitCancellation()
        }
        val f = SensorDataFilter(config, tracker, sharedFlow)
        val resumer = SensorDataFilterFlow(f).onStart(StateTimeoutLogger(config, null))
        collector.emitAll(
            i.K(
                resumer,
                StateTimeoutMonitorAction(tracker, config, null)
            )
        )
    }
}
