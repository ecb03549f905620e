/*
 * Emits Wi-Fi scan-list tuples, built with maxLoggerApNum, into a collector. Nothing is emitted if
 * the scan source does not allow that count or has no results. In the driving state, emission goes
 * through repeatWithDelay with zero and the heartbeat duration; otherwise a single tuple is
 * emitted.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.WifiScanListTuple
import kotlinx.coroutines.flow.FlowCollector

internal class WifiScanListEmitter(
    private val wifiScanner: WifiScanner,
    private val scanConfig: WifiScanListTupleConfiguration,
) {
    suspend operator fun invoke(collector: FlowCollector<WifiScanListTuple>, state: ConfiguredState) {
        if (!wifiScanner.scanSource.allows(scanConfig.maxLoggerApNum)) return
        // Results are fetched once, so every repeated emission reuses them but reads a fresh
        // timestamp.
        val scanResults = wifiScanner.scanSource.results() ?: return
        if (state.driving) {
            repeatWithDelay(
                0,
                scanConfig.heartbeatDurationMillis
            ) {
                collector.emit(
                    wifiScanner.buildTuple(
                        scanResults,
                        wifiScanner.scanSource.timestamp(),
                        scanConfig.maxLoggerApNum
                    )
                )
            }
        } else {
            collector.emit(
                wifiScanner.buildTuple(
                    scanResults,
                    wifiScanner.scanSource.timestamp(),
                    scanConfig.maxLoggerApNum
                )
            )
        }
    }
}
