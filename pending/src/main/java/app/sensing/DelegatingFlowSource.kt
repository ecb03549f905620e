/*
 * Passes every observeSince call straight to the wrapped FlowSource5, so the returned flow is the
 * delegate's own.
 */
package app.sensing

import kotlinx.coroutines.flow.Flow

class DelegatingFlowSource(
    private val delegate: FlowSource5
) : FlowSource5 {

    override fun observeSince(timestamp: Long):
            Flow<SensorReading> = delegate.observeSince(timestamp)

}
