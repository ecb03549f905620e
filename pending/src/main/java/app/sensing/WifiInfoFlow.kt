package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.WifiInfoTuple
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Wrapper flow for WifiInfoTuples.
 */
class WifiInfoFlow(
    source: Flow<String?>,
    private val wifiDataSource: WifiDataSource
) : Flow<WifiInfoTuple> by source.map({ value ->
    WifiInfoTuple(ssid = value,
            bssid = wifiDataSource.wifiTupleUtil.getBssid(),
            rssi = wifiDataSource.wifiTupleUtil.rssi,
            timestamp = wifiDataSource.filterEngineTimeProvider.toMillis())
})
