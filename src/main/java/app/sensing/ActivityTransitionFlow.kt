/*
 * Turns each batch of raw activity transitions into at most one UserActivityTransitionTuple. Every
 * event with limit 0 or 1 becomes an ENTER or EXIT tuple; other limit values are dropped. The
 * event's count goes through the converter to get an activity type, and its nanosecond timestamp
 * becomes milliseconds. The tuples are sorted with ActivityTransitionComparator2 and logged, and
 * only the first one after sorting is passed downstream. The flow is cold: nothing runs until
 * collect is called.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.UserActivityTransitionTuple
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.UserActivityTransitionType
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ActivityTransitionFlow constructor(
    private val upstream: Flow<ActivityTransitions>,
    private val transitionConverter: ActivityFlowSource
) : Flow<UserActivityTransitionTuple> {

    override suspend fun collect(collector: FlowCollector<UserActivityTransitionTuple>) {
        // Each collection starts a fresh collection of the upstream, with a new mapper that writes
        // into this collector.
        upstream.collect(ActivityTransitionMapper(collector, transitionConverter))
    }

    class ActivityTransitionMapper constructor(
        private val collector: FlowCollector<UserActivityTransitionTuple>,
        private val activityFlowSource: ActivityFlowSource
    ) : FlowCollector<ActivityTransitions> {

        override suspend fun emit(value: ActivityTransitions) {
            // Example: an event with limit 1 and timestamp 7_500_000_000 ns gives an EXIT tuple at
            // 7500 ms.
            value.transitions.mapNotNull { activityTransitionEvent ->
                // 0 is an enter transition, 1 an exit transition
                when (activityTransitionEvent.limit) {
                    0 -> UserActivityTransitionTuple(
                        UserActivityTransitionType.ENTER,
                        activityFlowSource.converter.toActivityType(activityTransitionEvent.count),
                        TimeUnit.NANOSECONDS.toMillis(activityTransitionEvent.timestamp)
                    )
                    1 -> UserActivityTransitionTuple(
                        UserActivityTransitionType.EXIT,
                        activityFlowSource.converter.toActivityType(activityTransitionEvent.count),
                        TimeUnit.NANOSECONDS.toMillis(activityTransitionEvent.timestamp)
                    )
                    else -> null
                }
            }.sortedWith(ActivityTransitionComparator2()).also { userActivityTransitionTuples ->
                Logger.logDebug(
                    logSource = userActivityTransitionTuples::class.java.simpleName,
                    message = "user activity transitions",
                    extras = mapOf(
                        "transitions" to userActivityTransitionTuples.toString()
                    )
                )
                // A batch with no usable events emits nothing, and later tuples in a batch are
                // discarded rather than emitted.
                userActivityTransitionTuples.firstOrNull()?.also {
                    collector.emit(it)
                }
            }
        }
    }
}
