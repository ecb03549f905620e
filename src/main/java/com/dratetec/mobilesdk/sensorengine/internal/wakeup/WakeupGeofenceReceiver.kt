/*
 * Reacts to a geofence broadcast by logging it, recording a GEOFENCE wakeup trigger in the
 * component's document store, and then starting the sensor lifecycle. The intent's contents are
 * never read, so any delivery is treated as a geofence event.
 */
package com.dratetec.mobilesdk.sensorengine.internal.wakeup

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.sensing.Logger
import app.sensing.SensorEngineHolder
import app.sensing.TriggerType

/**
 * This BroadcastReceiver listens for geofence events, reports them as a wakeup trigger and
 * starts the sensor lifecycle in response.
 */
internal class WakeupGeofenceReceiver : BroadcastReceiver() {
    companion object {
        const val DEFAULT_CODE = 0
    }

    override fun onReceive(
        context: Context?,
        intent: Intent?,
    ) {
        Logger.logVerbose(
            logSource = "WakeupGeofenceReceiver",
            message = "WakeupGeofenceReceiver geofence broken",
            emptyMap(),
            null,
        )
        val engine = SensorEngineHolder._sensorEngineComponent
        if (engine == null) {
            Logger.logError(
                SensorEngineHolder::class.java.simpleName,
                "Sensor engine has not been initialized",
                emptyMap(),
                null,
            )
        }

        // Both steps run only when a component exists, trigger first and lifecycle start second.
        // Without a component, the error log above is the only effect.
        engine?.run {
            documentStore.get().onTrigger(TriggerType.GEOFENCE)
            sensorLifecycle.get().start()
        }
    }
}
