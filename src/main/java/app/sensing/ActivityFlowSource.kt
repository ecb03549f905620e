/*
 * Turns activity transition updates into a collector's source flow, dropping consecutive events
 * the ActivityTransitionComparator treats as equal.
 */
package app.sensing

import kotlinx.coroutines.flow.distinctUntilChanged

internal class ActivityFlowSource(
    private val recognitionClient: LocationDao,
    val converter: ActivityTypeMapper,
) : BaseCollector() {

    /**
     * The cast requires an ActivityTupleConfig; any other config type fails with
     * ClassCastException.
     */
    override fun sourceFlow(config: CollectorConfig) = with(config as ActivityTupleConfig) {
        val activityFlow = recognitionClient.transitionUpdates(recordBicycleTrips)
        ActivityTransitionFlow(activityFlow, this@ActivityFlowSource).distinctUntilChanged(ActivityTransitionComparator)
    }
}
