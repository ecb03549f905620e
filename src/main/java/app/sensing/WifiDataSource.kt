/*
 * Produces the Wi-Fi info tuple flow, restarting the Wi-Fi transform each time the recording state
 * changes in its selected value.
 */
package app.sensing

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.transformLatest
import app.sensing.WifiInfoFlow as WifiTupleFlow

internal class WifiDataSource(
    val wifiTupleUtil: WifiStatusSource,
    val filterEngineTimeProvider: FilterTimeProvider,
    val recordingManager: RecordingManager,
) : BaseCollector() {

    override fun sourceFlow(config: BaseSizedConfiguration): Flow<Any?> {
        // Unchecked cast: any other configuration type throws ClassCastException.
        val wifiConfig = config as WifiInfoTupleConfiguration
        val recordingFlow = recordingManager.stateFlow.distinctUntilChangedBy(ValueSelector)
        // transformLatest cancels the running transform when a new recording state arrives.
        val wifiFlow = RecordingStatusFlow(recordingFlow).transformLatest(WifiInfoTransform(wifiConfig))
        return WifiTupleFlow(wifiFlow, this)
    }
}
