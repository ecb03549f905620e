/*
 * Turns each upstream ActivityResult2 into one UserActivityTuple. The nested collector maps the
 * probable activities with the factory's activityTypeMapper, derives several confidences from them
 * and forwards the tuple. Nothing runs until collect wraps the downstream collector and collects
 * upstream.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.DetectedActivityType
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.DetectedUserActivity
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.UserActivityTuple
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ActivityTypeFlow(
    private val upstream: Flow<ActivityResult2>,
    private val mapper: ActivityRecognitionFlowFactory
) : Flow<UserActivityTuple> {

    class ActivityResultMapper(
        private val collector: FlowCollector<UserActivityTuple>,
        private val mapper: ActivityRecognitionFlowFactory
    ) : FlowCollector<ActivityResult2> {

        override suspend fun emit(value: ActivityResult2) {
            val typeMapper = mapper.activityTypeMapper

            // height() is the raw type passed to toActivityType, and width() becomes the
            // confidence.
            val activities = value.probableActivities.map {
                DetectedUserActivity(typeMapper.toActivityType(it.height()), it.width())
            }
            // The highest IN_VEHICLE confidence, or 0 when there is none.
            val v = activities.filter { it.type == DetectedActivityType.IN_VEHICLE }.maxByOrNull { it.confidence }
            val vc = v?.confidence ?: 0

            // UNMATCHED entries are skipped when picking the leading type. If none remain, the
            // type is UNMATCHED and mc is 0.
            val f = activities.filter { it.type != DetectedActivityType.UNMATCHED }
            val m = f.maxByOrNull { it.confidence }
            val mc = m?.confidence ?: 0

            val type = m?.type ?: DetectedActivityType.UNMATCHED

            // Takes the first STILL entry, not the most confident one.
            val s = activities.firstOrNull { it.type == DetectedActivityType.STILL }
            val sc = s?.confidence ?: 0

            // rc is the top confidence among all non-STILL entries, UNMATCHED included. Example:
            // STILL 60, WALKING 30 and UNMATCHED 40 give type STILL, mc 60, sc 60, rc 40 and vc 0.
            val n = activities.filter { it.type != DetectedActivityType.STILL }
            val max = n.maxByOrNull { it.confidence }
            val rc = max?.confidence ?: 0

            val tuple = UserActivityTuple(
                typeMapper.filterEngineTimeProvider.toMillis(),
                mc,
                type,
                rc,
                sc,
                vc,
                activities
            )

            collector.emit(tuple)
        }

    }

    override suspend fun collect(collector: FlowCollector<UserActivityTuple>) {
        upstream.collect(ActivityResultMapper(collector, mapper))
    }
}
