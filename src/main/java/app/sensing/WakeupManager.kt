/*
 * Keeps a Bluetooth connectivity wakeup receiver component enabled or disabled in the package
 * manager to match remote config and configured connectivity. The run method combines a flag
 * derived from config with the connectivity-enabled flag from the state flow. It ANDs the two,
 * drops repeats, and applies each new value on the default dispatcher. Because combine emits only
 * after both sources have produced a value, the component is not touched before then. The run
 * method stays suspended while the upstream flows are active.
 */
package app.sensing

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import app.sensing.SdkConfiguration
import com.dratetec.mobilesdk.sensorengine.internal.wakeup.WakeupBluetoothConnectivityReceiver
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.withContext

internal class WakeupManager(
    private val dispatcherProvider: CoroutineDispatchers,
    private val sdkConfiguration: SdkConfiguration,
    private val recordingManager: LocationSource,
    private val context: Context,
    private val packageManager: PackageManager,
) : Suspendable {
    override suspend fun run() {
        withContext(dispatcherProvider.defaultDispatcher) {
            // For example, config true and connectivity true give true, which enables the
            // receiver. If connectivity later turns false, the result is false and disables it,
            // while a repeated true is dropped by distinctUntilChanged.
            combine(
                WakeupConfigFlow(sdkConfiguration.remoteConfig()),
                ConnectivityFlow(recordingManager.stateFlow()),
            ) { wakeupConfigured, connectivityEnabled ->
                wakeupConfigured && connectivityEnabled
            }
                .distinctUntilChanged()
                .collectLatest(::enableBluetoothConnectivityReceiver)
        }
    }

    private fun enableBluetoothConnectivityReceiver(enabled: Boolean) {
        // This is called once per change of the combined flag. DONT_KILL_APP asks that the app
        // process not be killed when the component state changes.
        packageManager.setComponentEnabledSetting(
            ComponentName(context, WakeupBluetoothConnectivityReceiver::class.java),
            if (enabled) PackageManager.COMPONENT_ENABLED_STATE_ENABLED else PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP,
        )
    }

    private class WakeupConfigFlow(
        private val upstream: Flow<Map<*, *>>,
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            upstream.collect(WakeupConfigMapper(collector))
        }

        private class WakeupConfigMapper(
            private val collector: FlowCollector<Boolean>,
        ) : FlowCollector<Map<*, *>> {
            override suspend fun emit(config: Map<*, *>) {
                // Both keys default to true when they are missing or unparsed, so an empty config
                // leaves wakeup off: true && !true is false.
                val appForegroundOnly = PipelineConfigParser.parseBoolean(config["wakeup_always_foreground"]) ?: true
                val bluetoothConnectivity = PipelineConfigParser.parseBoolean(config["wakeup_bluetooth_connectivity"]) ?: true
                // Wakeup requires Bluetooth connectivity on and foreground-only off. For example,
                // true and false give true, while true and true give false.
                collector.emit(bluetoothConnectivity && !appForegroundOnly)
            }
        }
    }

    private class ConnectivityFlow(
        private val upstream: Flow<ConfiguredState>,
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            upstream.collect(BluetoothConnectivityMapper(collector))
        }

        private class BluetoothConnectivityMapper(
            private val collector: FlowCollector<Boolean>,
        ) : FlowCollector<ConfiguredState> {
            override suspend fun emit(state: ConfiguredState) {
                // Only connectivity.enabled is forwarded, so other state changes repeat the same
                // value and are dropped downstream by distinctUntilChanged.
                collector.emit(state.stateConfigParams.connectivity.enabled)
            }
        }
    }
}
