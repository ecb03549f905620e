package app.sensing

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.distinctUntilChanged

class ConfiguredDisplayFlowSource constructor(
    private val displayWrapper: ObservableStateSource,
    private val timeProvider: TimeSource,
    private val filterEngineTimeProvider: FilterTimeProvider
) : DataSourceFlow<ScreenConfiguration>() {

    /**
     * Each call builds a fresh chain over the display observations. Config is used only by the
     * ThrottledFlow stage.
     */
    override fun sourceFlow(config: ScreenConfiguration): Flow<Any?> {
        return displayWrapper.observe()
            .let { infractionDataInserter ->
                MappedStateFlow(infractionDataInserter, this)
            }.distinctUntilChanged()
            .transformLatest(ThrottledFlow(config, null))
            .let { infractionFlow ->
                InfractionFlow(infractionFlow, this)
            }
    }
}
