package app.sensing

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.transformLatest

internal class WifiDataSource(
    val wifiTupleUtil: WifiStatus,
    val filterEngineTimeProvider: FilterTimeProvider,
    val recordingManager: LocationSource,
) : DataSourceFlow() {

    override fun sourceFlow(config: BaseSizedConfiguration): Flow<Any?> {
        // Unchecked cast: any configuration other than WifiInfoTupleConfiguration throws
        // ClassCastException.
        val wifiConfig = config as WifiInfoTupleConfiguration
        val recordingFlow = recordingManager.recordingFlow().distinctUntilChangedBy(ValueSelector.instance)
        val wifiFlow = RecordingStatusFlow(recordingFlow).transformLatest(WifiInfoTransform(wifiConfig, null))
        return WifiTupleFlow(wifiFlow, this)
    }
}
