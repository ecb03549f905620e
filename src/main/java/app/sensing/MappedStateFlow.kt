/*
 * Maps each upstream OptionalSetting to 1 when readEnabled() returns true and to 0 when it returns
 * false or null.
 */
package app.sensing

import app.sensing.ConfiguredDisplayFlowSource as InfractionSource

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedStateFlow(
    private val upstream: Flow<OptionalSetting>,
    private val mapper: InfractionSource
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect { config -> collector.emit(if (config.readEnabled() == true) 1 else 0) }
    }
}
