/*
 * Forwards every observeById call unchanged to the wrapped FlowByIdSource and returns its flow.
 */
package app.sensing

import kotlinx.coroutines.flow.Flow

class DelegatingFlowSource2(
    private val delegate: FlowByIdSource,
) : FlowByIdSource {
    override fun observeById(id: Long): Flow<Map<String, String?>?> =
        delegate.observeById(id)
}
