package app.sensing

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.i_2

internal class WifiDataSource(
    val wifiTupleUtil: WifiStatus,
    val filterEngineTimeProvider: FilterTimeProvider,
    val recordingManager: LocationSource,
) : DataSourceFlow() {

    override fun sourceFlow(config: BaseSizedConfiguration): Flow<Any?> {
        // Unchecked cast: any configuration other than WifiInfoTupleConfiguration throws
        // ClassCastException.
        val wifiConfig = config as WifiInfoTupleConfiguration
        val recordingFlow = i_2.s(recordingManager.recordingFlow(), ValueSelector.instance)
        val wifiFlow = i_2.d0(RecordingStatusFlow(recordingFlow), WifiInfoTransform(wifiConfig, null))
        return WifiTupleFlow(wifiFlow, this)
    }
}
