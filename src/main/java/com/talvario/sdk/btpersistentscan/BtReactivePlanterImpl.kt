package com.talvario.sdk.btpersistentscan

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.PowerManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.talvario.sdk.BtScan8ConnectionUtility
import com.talvario.sdk.BtScanType
import com.talvario.sdk.CLog
import com.talvario.sdk.internal.di.GlobalScope
import com.talvario.sdk.util.TagUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

/**
 * Replants BtScan requests when relevant signals are received.  These include:
 *
 * - App comes to foreground
 * - Location permission changes
 * - Bluetooth permission changes
 * - A user activity transition was received
 * - A BT auto event
 * - A tag connection change
 * - Bluetooth adapter state changes - [BluetoothAdapter.ACTION_STATE_CHANGED]
 * - Device idle mode changes - [PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED]
 * - Airplane mode changes - [Intent.ACTION_AIRPLANE_MODE_CHANGED]
 *
 * Events are debounced, then a scan is started through [BtScan8ConnectionUtility.startScan] for every
 * registered [com.talvario.sdk.BtScanType] if scanning is currently possible.
 */
internal class BtReactivePlanterImpl(
    private val btScan8ConnectionUtility: BtScan8ConnectionUtility,
    private val context: Context,
    private val localBroadcastManager: LocalBroadcastManager,
    @GlobalScope private val scope: CoroutineScope
) : BtReactivePlanter {

    /**
     * Guarded by the instance lock through startListening and stopListening, so the receivers are
     * never registered twice.
     */
    private var listening = false
    /**
     * Two receiver instances are needed because each is registered with a different manager and
     * must be unregistered from that same one.
     */
    private val localReceiver by lazy { createReceiver() }
    private val globalReceiver by lazy { createReceiver() }
    /**
     * A set, so repeating startListening with the same type adds nothing. The receivers stay
     * registered until this set empties.
     */
    private val btScanTypes: MutableSet<BtScanType> = mutableSetOf()

    /**
     * tryEmit on a full buffer drops the event instead of suspending the broadcast thread.
     * Debounce only acts on the last action of a burst anyway.
     */
    private val replantEvents = MutableSharedFlow<String>(extraBufferCapacity = 1)

    /**
     * The collector is launched at construction, so it exists before startListening registers any
     * receiver.
     */
    init {
        run()
    }

    private fun createReceiver() = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            intent.action?.let {
                CLog.v(LOG_KEY, "Sending $it")
                replantEvents.tryEmit(it)
            }
        }
    }

    fun run() {
        scope.launch {
           replantEvents
                .debounce(2000L)
                .collect {
                    CLog.i(LOG_KEY, "Received $it")
                    // Checked when the debounced event is handled, because permissions or adapter
                    // state may have changed during the wait.
                    if (TagUtils.canBtScan(context)) {
                        synchronized(this@BtReactivePlanterImpl) { btScanTypes.toList() }.forEach {
                            btScan8ConnectionUtility.startScan(it)
                        }
                    }
                }
        }
    }

    /**
     * Execute this every time we connect, or ensure we keep the receiver active
     */
    @Synchronized
    override fun startListening(btScanType: BtScanType) {
        this.btScanTypes.add(btScanType)

        // Only the first call registers the receivers. Later calls just add their scan type.
        if (!listening) {
            IntentFilter().apply {
                addAction("com.talvario.action.ACTION_LOCATION_PERMISSION_CHANGED")
                addAction("com.talvario.action.ACTION_BLUETOOTH_PERMISSION_CHANGED")
                addAction("com.talvario.action.ACTION_APP_LIFECYCLE_FOREGROUND")
                addAction("com.talvario.cms.action.ACTION_USER_ACTIVITY_TRANSITION_RECEIVED")
                addAction("com.talvario.action.ACTION_BT_AUTO")
                addAction("com.talvario.action.ACTION_TAG_CONNECTION_CHANGED")
            }.let { localBroadcastManager.registerReceiver(localReceiver, it) }

            IntentFilter().apply {
                addAction(BluetoothAdapter.ACTION_STATE_CHANGED)

                addAction(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED)

                addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED)
            }.let { context.registerReceiver(globalReceiver, it) }

            listening = true
            CLog.i(LOG_KEY, "Listening for replant events")
        } else {
            CLog.v(LOG_KEY, "Receiver already active")
        }
    }

    /**
     * Execute this every time we disconnect, will only unregister receiver if no other scans are
     * associated with this receiver
     */
    @Synchronized
    override fun stopListening(btScanType: BtScanType) {
        this.btScanTypes.remove(btScanType)

        // Receivers are removed only once the last scan type is gone. The listening flag prevents
        // unregistering twice, which throws on the global context.
        if (btScanTypes.isEmpty() && listening) {
            localBroadcastManager.unregisterReceiver(localReceiver)
            context.unregisterReceiver(globalReceiver)
            listening = false
            CLog.i(LOG_KEY, "Stopped listening for replant events")
        } else {
            CLog.v(LOG_KEY, "No active receiver or other scan types active")
        }
    }

    companion object {
        private const val LOG_KEY = "BtReactivePlanter"
    }
}
