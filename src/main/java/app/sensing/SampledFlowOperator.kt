/*
 * Emits a sample item paired with a sequence number, passing repeating items to repeatWithDelay
 * with the configured start interval.
 */
package app.sensing

import app.sensing.SessionPreferences.SessionTripItem as SampleItem

import kotlinx.coroutines.flow.FlowCollector

class SampledFlowOperator(private val config: StartStopTupleConfiguration) {

    suspend operator fun invoke(flow: FlowCollector<Pair<SampleItem, Int>>, item: SampleItem) {
        // The counter starts at 1 and rises each time the block emits, giving 1, 2, 3; one-shot
        // items always get 1.
        var sampleId = 1
        when (item.isRepeating) {
            true -> repeatWithDelay(0, config.startTickWritingInterval) {
                flow.emit(item to sampleId++)
            }
            false -> flow.emit(item to 1)
        }
    }
}
