/*
 * Turns an activity-transition broadcast into a USER_ACTIVITY wakeup trigger. It extracts the
 * transition events from the intent and logs them. It then forwards the trigger to the document
 * store of the component held in SensorEngineHolder, or logs an error when no component has been
 * set.
 */
package com.dratetec.mobilesdk.sensorengine.internal.wakeup

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.location.ActivityTransitionResult
import app.sensing.Logger
import app.sensing.SensorEngineHolder
import app.sensing.TriggerType

/**
 * A broadcast receiver that listens for user activity transitions and reports them as a wakeup trigger.
 */
internal class WakeupActivityReceiver : BroadcastReceiver() {
    companion object {
        const val DEFAULT_CODE = 0
    }

    override fun onReceive(
        context: Context?,
        intent: Intent?,
    ) {
        // The result stays null for a null intent and for an intent that carries no transition
        // result.
        val result = intent?.let { ActivityTransitionResult.extractResult(it) }
        val resultDescription =
            result?.transitionEvents?.map { event ->
                "{transitionType=${event.transitionType}, activityType=${event.activityType}}"
            }
        // A null description is logged as the text "null", so the entry is still written when
        // nothing was extracted.
        val logValues = mapOf("result" to resultDescription.toString())
        Logger.logVerbose(
            "WakeupActivityReceiver",
            "WakeupActivityReceiver activity transition",
            logValues,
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
        // The trigger is sent whether or not any events were found; only a missing component skips
        // it.
        engine?.documentStore?.get()?.onTrigger(TriggerType.USER_ACTIVITY)
    }
}
