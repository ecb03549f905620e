/*
 * Per-value step for an integer flow: a value of 1 while the config timer is on is handed to
 * repeatWithDelay for timed emission, and any other value is emitted once, immediately.
 */
package app.sensing

import kotlinx.coroutines.flow.FlowCollector
import java.util.concurrent.TimeUnit

class ThrottledFlow(
    private val config: ScreenConfiguration,
) : suspend (FlowCollector<Int>, Int) -> Unit {
    override suspend operator fun invoke(collector: FlowCollector<Int>, value: Int) {
        if (value == 1 && config.timerOn) {
            // The config gives delays in seconds, so an initialDelaySeconds of 5 becomes 5000 ms.
            repeatWithDelay(
                initialDelayMillis = TimeUnit.SECONDS.toMillis(config.initialDelaySeconds),
                delayMillis = TimeUnit.SECONDS.toMillis(config.seconds),
                block = { collector.emit(value) },
            )
        } else {
            collector.emit(value)
        }
    }
}
