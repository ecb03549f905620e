/*
 * Subscribes to Play Services activity-transition updates when the lifecycle starts and
 * unsubscribes when it stops. onStart checks the activity-recognition permission and then
 * registerTransitions requests enter and exit transitions for five activities. The updates are
 * delivered as broadcasts to RecordingServiceStarterReceiver through a lazily built PendingIntent.
 * onStop removes updates using that same PendingIntent instance.
 */
package app.sensing

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.google.android.gms.location.ActivityRecognitionClient
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionRequest
import com.google.android.gms.location.DetectedActivity
import com.dratetec.mobilesdk.sensorengine.internal.service.RecordingServiceStarterReceiver

internal class ActivityTransitionManager(
    private val context: Context,
    private val buildMaster: BuildMaster,
    private val permissionChecker: PermissionChecker,
    private val activityRecognitionClient: ActivityRecognitionClient,
) : LifecycleListener {

    /**
     * Built once and shared by registration and removal, so removal targets the same broadcast
     * that was registered. With requestCode 0 and FLAG_UPDATE_CURRENT, a matching existing
     * PendingIntent is reused with its extras replaced. The mutable flag lets Play Services add
     * result data to the intent when it is delivered.
     */
    private val pendingIntent by
        lazy {
            val flags = PendingIntentFlags.mutableFlag or PendingIntent.FLAG_UPDATE_CURRENT
            val intent = Intent()
            intent.action = "com.example.mobilesdk.sensorengine.ACTION_START_FOREGROUND"
            intent.setClass(context, RecordingServiceStarterReceiver::class.java)
            PendingIntent.getBroadcast(context, 0, intent, flags)
        }

    override fun onStart() {
        // From Android Q the platform runtime permission is checked. On older versions the Play
        // Services permission string is checked instead.
        val permission = if (buildMaster.isAtLeastQ()) {
            Manifest.permission.ACTIVITY_RECOGNITION
        } else {
            "com.google.android.gms.permission.ACTIVITY_RECOGNITION"
        }

        if (permissionChecker.hasPermission(permission)) {
            // The catch only covers exceptions thrown synchronously while the request is built or
            // sent. Asynchronous failures arrive through the failure listener in
            // registerTransitions, so the debug log does not confirm success.
            try {
                registerTransitions()
                Logger.logDebug(
                    this::class.java.simpleName,
                    "Requested instant activity transition updates",
                    emptyMap(),
                    null,
                )
            } catch (throwable: Throwable) {
                Logger.logInfo(
                    this::class.java.simpleName,
                    "Exception requesting activity transition updates",
                    emptyMap(),
                    throwable,
                )
            }
        } else {
            // Without the permission nothing is registered, and onStop also skips removal because
            // it makes the same check.
            Logger.logError(
                this::class.java.simpleName,
                "Permission ACTIVITY_RECOGNITION missing",
                emptyMap(),
                null,
            )
        }
    }

    override fun onStop() {
        val permission = if (buildMaster.isAtLeastQ()) {
            Manifest.permission.ACTIVITY_RECOGNITION
        } else {
            "com.google.android.gms.permission.ACTIVITY_RECOGNITION"
        }
        // When the permission is missing, removal is skipped without logging. runCatching keeps an
        // exception thrown by the removal call from escaping onStop.
        if (permissionChecker.hasPermission(permission)) {
            runCatching {
                activityRecognitionClient.removeActivityTransitionUpdates(pendingIntent)
            }.onFailure { throwable: Throwable ->
                Logger.logInfo(
                    this::class.java.simpleName,
                    "Failed to cancel activity transition updates",
                    emptyMap(),
                    throwable
                )
            }
        }
    }

    private fun registerTransitions() {
        val activityTypes = intArrayOf(
            DetectedActivity.IN_VEHICLE,
            DetectedActivity.ON_BICYCLE,
            DetectedActivity.STILL,
            DetectedActivity.WALKING,
            DetectedActivity.RUNNING
        )

        val transitionTypes = intArrayOf(ActivityTransition.ACTIVITY_TRANSITION_ENTER, ActivityTransition.ACTIVITY_TRANSITION_EXIT)
        // Every activity type is paired with both transition types, giving 5 × 2 = 10 transitions,
        // for example WALKING enter and WALKING exit.
        val transitions: List<ActivityTransition> = activityTypes.flatMap { actType ->
            transitionTypes.map { transType ->
                ActivityTransition.Builder()
                    .setActivityTransition(transType)
                    .setActivityType(actType)
                    .build()
            }
        }
        val request = ActivityTransitionRequest(transitions)
        // Failures of the asynchronous request are only logged, and nothing here retries.
        activityRecognitionClient.requestActivityTransitionUpdates(request, pendingIntent)
            .addOnFailureListener { exception ->
                logRequestFailure(exception)
            }
    }

    private fun logRequestFailure(exception: Exception) {
        Logger.logInfo(
            this::class.java.simpleName,
            "Failed to request activity transition updates", emptyMap(), exception
        )
    }
}
