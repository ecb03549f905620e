/*
 * Builds the observed display-state flow for one configuration and wraps it in an InfractionFlow
 * bound to this collector.
 */
package app.sensing

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.distinctUntilChanged

class ConfiguredDisplayFlowSource constructor(
    private val displayWrapper: ObservableStateSource,
    val timeProvider: TimeSource,
    val filterEngineTimeProvider: FilterTimeProvider
) : BaseCollector() {

    /**
     * config must be a ScreenConfiguration or the cast throws. Repeated equal values are dropped,
     * and transformLatest cancels the running ThrottledFlow step whenever a new value arrives.
     */
    override fun sourceFlow(config: BaseSizedConfiguration): Flow<Any?> {
        return displayWrapper.observe()
            .let { infractionDataInserter ->
                MappedStateFlow(infractionDataInserter, this)
            }.distinctUntilChanged()
            .transformLatest(ThrottledFlow(config as ScreenConfiguration))
            .let { infractionFlow ->
                InfractionFlow(infractionFlow, this)
            }
    }
}
