/*
 * Builds the activity data source: turns the configured rate in hertz into a millisecond interval,
 * requests tuple updates at that interval and wraps them in an ActivityTypeFlow tied to this
 * collector.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import kotlinx.coroutines.flow.Flow
import kotlin.math.floor

class ActivityRecognitionFlowFactory(
    private val recognitionClient: LocationDao,
    val activityTypeMapper: ActivityTypeMapper,
) : BaseCollector() {
    override fun sourceFlow(config: BaseSizedConfiguration): Flow<BaseData> {
        // Any config that is not a UserActivityTupleConfig throws here.
        val hertz = (config as UserActivityTupleConfig).hertz
        // -1 and 0 pass straight through; otherwise, for example, 3 Hz gives floor(333.33) = 333
        // ms.
        val interval =
            when (hertz) {
                -1.0 -> -1L
                0.0 -> 0L
                else -> floor(1 / hertz * 1_000).toLong()
            }
        return ActivityTypeFlow(
            recognitionClient.tupleUpdates(interval),
            this,
        )
    }
}
