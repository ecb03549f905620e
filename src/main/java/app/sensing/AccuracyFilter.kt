/*
 * Forwards only calibrated readings with spread below 50 to the downstream collector, silently
 * dropping all others.
 */
package app.sensing

import kotlinx.coroutines.flow.FlowCollector

internal class AccuracyFilter(
    private val downstream: FlowCollector<SensorReading>
) : FlowCollector<SensorReading> {

    override suspend fun emit(value: SensorReading) {
        if (value.isCalibrated && value.spread < 50f) {
            downstream.emit(value)
        }
    }

}
