/*
 * Exposes one shared flow of optional settings through three accessors that all ignore their
 * parameters.
 */
package app.sensing

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class EventFlowHolder(
    val converter: RecordedLocationReader
) : FlowSource6 {

    /**
     * No replay, so late subscribers miss earlier values; one extra buffer slot lets an emit
     * return before it suspends.
     */
    val configFlow: MutableSharedFlow<AbstractSettings?> = MutableSharedFlow(0, 1, BufferOverflow.SUSPEND)

    override fun getFlow() = configFlow.asSharedFlow()

    override fun getFlowFor(params: AbstractSettings) = configFlow.asSharedFlow()

    override fun observeFlow(params: AbstractSettings) = configFlow.asSharedFlow()
}
