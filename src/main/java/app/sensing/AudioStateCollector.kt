/*
 * Supplies this collector's source flow by observing audio state from the wrapper, dropping
 * repeated values and handing them to AudioRouteFlow.
 */
package app.sensing

import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Filter/map implementation of [BaseCollector] for capturing audio state change data.
 */
class AudioStateCollector @Inject constructor(
    private val audioStateWrapper: FlowSource5,
    val timeProvider: FilterTimeProvider
) : BaseCollector() {

    /**
     * The cast means any configuration other than AudioStateConfiguration throws; for example, 5
     * seconds becomes 5000 ms for observeSince.
     */
    override fun sourceFlow(config: BaseSizedConfiguration): Flow<Any> =
        audioStateWrapper.observeSince(TimeUnit.SECONDS.toMillis((config as AudioStateConfiguration).seconds))
            .distinctUntilChanged()
            .let { AudioRouteFlow(it, this) }
}
