package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.WifiInfoTuple
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Records whether Wi-Fi is on and connected for each request, stamped with the filter engine's time. */
internal class WifiTupleFlow(
    private val upstream: Flow<String>,
    private val source: WifiDataSource,
) : Flow<WifiInfoTuple> {
    override suspend fun collect(collector: FlowCollector<WifiInfoTuple>) {
        upstream.collect { reason ->
            collector.emit(
                WifiInfoTuple(
                    reason,
                    source.wifiTupleUtil.isConnectedToWifi(),
                    source.wifiTupleUtil.isWifiEnabled(),
                    source.filterEngineTimeProvider.toMillis(),
                )
            )
        }
    }
}
