package app.sensing

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.transformLatest

/**
 * Records the nearby Wi-Fi access points when the driving state changes and, while driving, every
 * heartbeat of its configuration.
 */
class WifiScanListTupleCollector(
    private val recordingManager: RecordingManager,
    private val wifiScanner: WifiScanner,
) : BaseCollector() {
    override fun sourceFlow(config: BaseSizedConfiguration): Flow<Any?> =
        recordingManager.stateFlow
            .distinctUntilChangedBy(ValueSelector)
            .transformLatest { state -> WifiScanListEmitter(wifiScanner, config as WifiScanListTupleConfiguration)(this, state) }
}
