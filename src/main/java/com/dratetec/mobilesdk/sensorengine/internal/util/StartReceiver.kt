package com.dratetec.mobilesdk.sensorengine.internal.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import app.sensing.Logger
import app.sensing.SensorEngineHolder

/**
 * Receiver that logs its invocation and, once the sensor engine is initialized,
 * hands the call on to the engine's lifecycle.
 * */
internal class StartReceiver() : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        Logger.logDebug(
            this::class.java.simpleName,
            "StartReceiver invoked",
            emptyMap(),
            null
        )
        val appComponent = SensorEngineHolder.appComponent
        // A broadcast that arrives before the engine is set up is only logged. It is not queued or
        // retried.
        if (appComponent == null) {
            Logger.logError(
                SensorEngineHolder::class.java.simpleName,
                "Sensor engine has not been initialized",
                emptyMap(),
                null
            )
        } else {
            // If the provider returns null, the call is skipped and nothing is logged.
            appComponent.lifecycleProvider.get()?.stop()
        }
    }
}
