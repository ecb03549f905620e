/*
 * Collector that turns an activity recognition config's rate into an interval for activity
 * updates.
 */
package app.sensing

import kotlinx.coroutines.flow.Flow
import kotlin.math.floor

class SamplingRateFlowProvider(
    private val recognitionClient: LocationDao,
    val batteryInfo: Reading,
) : BaseCollector() {
    override fun sourceFlow(collectorConfig: CollectorConfig): Flow<Any?> {
        val config = collectorConfig as ActivityRecognitionConfiguration

        // Passive-only gives Long.MAX_VALUE, while -1 and 0 Hz pass through unchanged. Any other
        // rate becomes floor(1000 / hertz), so 3 Hz gives 333 ms.
        val intervalMs =
            if (config.passiveOnly) {
                Long.MAX_VALUE
            } else {
                when (config.hertz) {
                    -1.0 -> -1L
                    0.0 -> 0L
                    else -> floor(1.0 / config.hertz * 1000).toLong()
                }
            }

        return SamplingRateFlow(recognitionClient.activityUpdates(intervalMs), this)
    }
}
