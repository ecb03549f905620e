/*
 * Tracks connected Bluetooth devices from two sources: ACL broadcasts folded into a running set,
 * and a periodic poll of GATT-connected devices. The broadcast set is shared eagerly with one
 * replayed value, so it updates without collectors and each new collector starts from the latest
 * set. connectedDeviceFlow emits the union of both sources.
 */
package app.sensing

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.os.Build
import android.os.Parcelable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.flow.shareIn

class BluetoothDeviceTracker(
    broadcastFlow: QueryFlowSource,
    private val bluetoothManager: BluetoothManager,
    private val buildMaster: BuildMaster,
    private val permissionChecker: StringFilter,
    scope: CoroutineScope,
) : BluetoothWrapper {

    /**
     * A connect adds a BluetoothDeviceInfo, and a disconnect removes every entry whose value
     * equals the device address, so connect A, connect B, disconnect A leaves {B}.
     */
    private val connectedDevices: SharedFlow<Set<LabeledValue>> = broadcastFlow.observeByNames(

        BluetoothDevice.ACTION_ACL_CONNECTED,
        BluetoothDevice.ACTION_ACL_DISCONNECTED

    ).scan(emptySet<LabeledValue>()) { acc, intent ->

        val action = intent.action

        // From API 33 the typed overload is used; older releases cast with as?, so an extra of
        // another type becomes null.
        val device = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            intent.getParcelableExtra(
                BluetoothDevice.EXTRA_DEVICE,
                BluetoothDevice::class.java
            )

        } else {

            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>(BluetoothDevice.EXTRA_DEVICE) as? BluetoothDevice

        }

        // A broadcast without a device leaves the set unchanged.
        if (device == null) {

            return@scan acc

        }

        when (action) {

            BluetoothDevice.ACTION_ACL_CONNECTED -> {

                acc + BluetoothDeviceInfo(device)

            }

            BluetoothDevice.ACTION_ACL_DISCONNECTED -> {

                acc.filter { deviceInfo -> deviceInfo.value != device.address }.toSet()

            }

            else -> acc

        }

    }.shareIn(
        scope,
        SharingStarted.Eagerly,
        replay = 1,
    )

    override fun connectedDeviceFlow(intervalMillis: Long): Flow<Set<LabeledValue>> {
        // Without the required connect permission, the poll becomes a single empty set, so the
        // combined flow still emits the broadcast set.
        val periodicDevices = if (buildMaster.requiresConnectPermission() &&
            !permissionChecker.matches(Manifest.permission.BLUETOOTH_CONNECT)
        ) {
            flowOf(emptySet())
        } else {
            // Polls the currently connected GATT devices at the given interval
            flow {
                // The loop ends only when the collector is cancelled, which takes effect at the
                // suspending delay or emit.
                while (true) {
                    emit(queryConnectedDevices(this@BluetoothDeviceTracker))
                    delay(intervalMillis)
                }
            }
        }

        // combine waits until both sources have emitted once, then emits a fresh union whenever
        // either emits.
        return connectedDevices.combine(
            periodicDevices,
        ) { listOne, listTwo -> listOne + listTwo }
    }

    companion object {
        private fun queryConnectedDevices(tracker: BluetoothDeviceTracker): Set<LabeledValue> {
            // Without an adapter, the query is skipped, an error is logged and an empty set is
            // returned.
            return if (tracker.bluetoothManager.adapter != null) {
                tracker.bluetoothManager
                    .getConnectedDevices(BluetoothProfile.GATT)
                    .map { device -> BluetoothDeviceInfo(device) }.toSet()
            } else {
                Logger.logError(
                    BluetoothDeviceTracker::class.java.simpleName,
                    "No bluetooth support on this device",
                    emptyMap(),
                    null
                )
                emptySet()
            }
        }
    }
}
