/*
 * Raises a BLUETOOTH_CONNECT wakeup trigger when an A2DP or headset profile device reaches the
 * connected state. onReceive sends both of these actions to one handler. Any other action,
 * including the null action of a null intent, is only logged as an error. The handler reads the
 * profile state and logs it. Only STATE_CONNECTED forwards the trigger to the document store of
 * the component held in SensorEngineHolder.
 */
package com.dratetec.mobilesdk.sensorengine.internal.wakeup

import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.sensing.Logger
import app.sensing.SensorEngineHolder
import app.sensing.TriggerType

/**
 * A broadcast receiver that listens for changes in Bluetooth audio profile connection state and
 * reports a wakeup trigger when a device connects.
 */
internal class WakeupBluetoothConnectivityReceiver : BroadcastReceiver() {
    override fun onReceive(
        unusedContext: Context?,
        /** The intent to process. This should contain a Bluetooth connection state. */
        intent: Intent?,
    ) {
        when (intent?.action) {
            "android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED"
            -> handleConnectionState(intent)
            "android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED"
            -> handleConnectionState(intent)
            else -> {
                Logger.logError(
                    logSource = "WakeupBluetoothConnectivityReceiver",
                    message = "WakeupBluetoothConnectivityReceiver receives unexpected intent",
                    emptyMap(),
                    null,
                )
            }
        }
    }

    companion object {
        /**
         * The handler needs no receiver instance, and its intent is non-null because only matched
         * actions reach it.
         */
        private fun handleConnectionState(intent: Intent) {
            // state will be one of STATE_CONNECTED, STATE_DISCONNECTED, STATE_CONNECTING, or STATE_DISCONNECTING
            val state =
                intent.getIntExtra(
                    BluetoothProfile.EXTRA_STATE,
                    -1,
                )
            // When EXTRA_STATE is absent, the state is the fallback -1. That value is logged here
            // and then fails the connected check below, so no trigger fires.
            Logger.logVerbose(
                logSource = "WakeupBluetoothConnectivityReceiver",
                message = "WakeupBluetoothConnectivityReceiver receive intent",
                mapOf("action" to intent.action.toString(), "state" to state.toString()),
                null,
            )

            // Connecting, disconnecting and disconnected states only produce the log above. For
            // example, a headset moving from STATE_CONNECTING to STATE_CONNECTED triggers once, on
            // the second broadcast.
            if (state == BluetoothProfile.STATE_CONNECTED) {
                Logger.logVerbose(
                    logSource = "WakeupBluetoothConnectivityReceiver",
                    message = "WakeupBluetoothConnectivityReceiver bluetooth connected",
                    emptyMap(),
                    null,
                )
                val engine = SensorEngineHolder._sensorEngineComponent
                // A missing component is logged rather than thrown, and the null-checked call
                // below then skips the trigger.
                if (engine == null) {
                    Logger.logError(
                        SensorEngineHolder::class.java.simpleName,
                        "Sensor engine has not been initialized",
                        emptyMap(),
                        null,
                    )
                }
                engine?.documentStore?.get()?.onTrigger(TriggerType.BLUETOOTH_CONNECT)
            }
        }
    }
}
