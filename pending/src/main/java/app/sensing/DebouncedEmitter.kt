/*
 * Passes a set of labeled sensor values to a flow collector. It either emits the set once, or
 * hands the emission to RepeatUtils.repeatWithDelay when the throttle timer is on.
 */
package app.sensing

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.FlowCollector

internal class DebouncedEmitter(
    private val throttleConfig: BluetoothConfiguration,
) {

    suspend operator fun invoke(
        collector: FlowCollector<Set<LabeledValue<*>>>,
        sensors: Set<LabeledValue<*>>,
    ) {
        if (throttleConfig.timerOn) {
            // Delays are converted from seconds to milliseconds, so an initialDelaySeconds of 5
            // becomes 5000 ms.
            RepeatUtils.repeatWithDelay(
                TimeUnit.SECONDS.toMillis(throttleConfig.initialDelaySeconds),
                TimeUnit.SECONDS.toMillis(throttleConfig.seconds),
            ) {
                collector.emit(sensors)
            }
        } else {
            collector.emit(sensors)
        }
    }
}
