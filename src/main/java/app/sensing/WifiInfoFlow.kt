package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.WifiInfoTuple
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Wrapper flow for WifiInfoTuples.
 */
internal class WifiInfoFlow(
    source: Flow<String>,
    private val wifiDataSource: WifiDataSource
) : Flow<WifiInfoTuple> by source.map({ value ->
    WifiInfoTuple(reason = value,
            isConnected = wifiDataSource.wifiTupleUtil.isConnectedToWifi(),
            isOn = wifiDataSource.wifiTupleUtil.isWifiEnabled(),
            timestamp = wifiDataSource.filterEngineTimeProvider.toMillis())
})
