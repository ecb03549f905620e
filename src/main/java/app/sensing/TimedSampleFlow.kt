/*
 * Emits sampleCount into the collector. When sampling is disabled it emits once. Otherwise it
 * passes the initial delay and the interval, converted from seconds to milliseconds, to
 * repeatWithDelay, which emits on each repeat.
 */
package app.sensing

import app.sensing.PhoneConfiguration as SamplingConfig
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.FlowCollector

class TimedSampleFlow(private val samplingConfig: SamplingConfig) {
    suspend fun collect(upstream: FlowCollector<Int>, sampleCount: Int) {
        if (samplingConfig.enabled) {
            // For example, initialDelaySeconds=30 becomes 30000 ms.
            val initialDelay = TimeUnit.SECONDS.toMillis(samplingConfig.initialDelaySeconds)
            val repeatDelay = TimeUnit.SECONDS.toMillis(samplingConfig.intervalSeconds)
            repeatWithDelay(
                initialDelayMillis = initialDelay,
                delayMillis = repeatDelay
            ) {
                upstream.emit(sampleCount)
            }
        } else {
            upstream.emit(sampleCount)
        }
    }
}
