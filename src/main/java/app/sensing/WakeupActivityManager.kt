/*
 * Keeps an activity-transition registration with Play services in step with the SDK configuration
 * and the recording permission state. execute() combines two flows into one on/off value, and each
 * change cancels the previous run and starts a new one under a retry policy. Each run waits for
 * the activity recognition permission. When on, it registers the shared broadcast PendingIntent
 * and holds until cancelled, then attempts removal on the way out.
 */
package app.sensing

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.google.android.gms.location.ActivityRecognitionClient
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionRequest
import com.dratetec.mobilesdk.sensorengine.internal.wakeup.WakeupActivityReceiver
import app.sensing.SdkConfiguration
import java.util.concurrent.CancellationException
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

/**
 * WakeupActivityManager sets up and removes activity transition recognition.
 */
internal class WakeupActivityManager(
        private val context: Context,
        private val permissionWatcher: PermissionWatcher,
        private val activityRecognitionClient: ActivityRecognitionClient,
        private val dispatcherProvider: CoroutineDispatchers,
        private val sdkConfiguration: SdkConfiguration,
        private val recordingManager: LocationSource,
        private val retryConfiguration: EmptyState,
        private val buildMaster: BuildMaster,
) : ExecutableTask {

    /**
     * Built once on first use and shared by requestActivityUpdates and removeActivityUpdates, so
     * removal is given the same PendingIntent the request registered.
     */
    private val pendingIntent by lazy {
        PendingIntent.getBroadcast(
                context,
                0,
                Intent(context, WakeupActivityReceiver::class.java),
                PendingIntentFlags.mutableFlag or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    override suspend fun execute() {
        // A missing or unparseable key counts as true, so with both keys absent the result is
        // !true and true = false. It is true only when wakeup_always_foreground parses as false
        // and wakeup_activity_recognition is true or absent.
        withContext(dispatcherProvider.io()) {
            // kick off the activity update process as soon as we get permissions
            val configEnabled = sdkConfiguration.observe().map { config ->
                // activity recognition is only used when always-foreground wakeup is switched off
                // and activity recognition wakeup is switched on
                !(config["wakeup_always_foreground"].parseBoolean() ?: (true)) and
                        (config["wakeup_activity_recognition"].parseBoolean() ?: (true))
            }

            val recordingAllowed = recordingManager
                    .recordingState()
                    .map { data -> data.status.permissions.isAllowedToRecordUserData }

            // distinctUntilChanged drops repeats, so an emission with the same outcome does not
            // restart the run.
            val combined =
                    combine(configEnabled, recordingAllowed) { config,
                                                             isAllowedToRecordUserData ->
                        config && isAllowedToRecordUserData
                    }.distinctUntilChanged()

            // collectLatest cancels the running block when a new value arrives. That ends
            // awaitCancellation in run, whose finally attempts removal before the next value's run
            // starts.
            combined.collectLatest { configAndRecording ->
                runWithErrorHandling(this@WakeupActivityManager, configAndRecording)
            }
        }
    }

    private suspend fun requestActivityUpdates() {
        try {
            val request = buildTransitionRequest()
            // await suspends until the Task completes and throws its failure, which the catch
            // below logs and rethrows so the retry policy in runWithErrorHandling sees it.
            activityRecognitionClient.requestActivityTransitionUpdates(request, pendingIntent).await()
            Logger.logVerbose(this::class.java.simpleName, "requested activity updates")
        } catch (c: CancellationException) {
            Logger.logVerbose(
                    this::class.java.simpleName,
                    "Wakeup activity manager request updates cancelled"
            )
            // Rethrown so coroutine cancellation keeps propagating instead of being handled as a
            // failure.
            throw c
        } catch (t: Throwable) {
            Logger.logInfo(
                    this::class.java.simpleName,
                    "Requesting activity transition updates failed",
                    emptyMap(),
                    t
            )
            throw t
        }
    }

    private suspend fun removeActivityUpdates() {
        try {
            activityRecognitionClient.removeActivityTransitionUpdates(pendingIntent).await()
            Logger.logVerbose(this::class.java.simpleName, "removed activity updates")
        } catch (c: CancellationException) {
            Logger.logVerbose(
                    this::class.java.simpleName,
                    "Wakeup activity manager remove updates cancelled"
            )
            throw c
        } catch (t: Throwable) {
            Logger.logInfo(
                    this::class.java.simpleName,
                    "Removing activity transition updates failed",
                    emptyMap(),
                    t
            )
            throw t
        }
    }

    private suspend fun waitForPermission() {
        try {
            // Where isAtLeastQ() holds, the platform runtime permission is awaited; otherwise the
            // Play services permission name is used.
            val permission =
                    if (buildMaster.isAtLeastQ()) {
                        "android.permission.ACTIVITY_RECOGNITION"
                    } else {
                        "com.google.android.gms.permission.ACTIVITY_RECOGNITION"
                    }
            permissionWatcher.awaitPermissions(
                    listOf(permission)
            )
            Logger.logVerbose(this::class.java.simpleName, "got permission")
        } catch (c: CancellationException) {
            Logger.logVerbose(
                    this::class.java.simpleName,
                    "Wakeup activity manager wait for permission cancelled"
            )
            throw c
        } catch (t: Throwable) {
            Logger.logInfo(this::class.java.simpleName, "Failed waiting for permission", emptyMap(), t)
            throw t
        }
    }

    companion object {
        internal suspend fun WakeupActivityManager.run(collectActivities: Boolean) {
            // Called before the try, so if waiting fails or is cancelled, the finally block's
            // removal is not reached.
            waitForPermission()
            try {
                Logger.logVerbose(this::class.java.simpleName, "running")
                // With false, nothing is requested and control falls straight to finally, so
                // switching to disabled removes any registration left from an earlier run.
                if (collectActivities) {
                    requestActivityUpdates()
                    awaitCancellation()
                }
            } finally {
                removeActivityUpdates()
                Logger.logVerbose(this::class.java.simpleName, "running done")
            }
        }

        private suspend fun runWithErrorHandling(
                manager: WakeupActivityManager,
                collectActivities: Boolean
        ) =
                try {
                    // retry the run according to the configured retry policy
                    flow {
                        // Any exception from run goes to retryWhen, which decides whether to rerun
                        // the whole sequence, permission wait included.
                        emit(manager.run(collectActivities))
                    }.retryWhen(manager.retryConfiguration.retryPolicy).collect()
                } catch (c: CancellationException) {
                    Logger.logVerbose(
                            manager::class.java.simpleName,
                            "Wakeup activity manager retry cancelled"
                    )
                } catch (t: Throwable) {
                    // Reached once the retry policy stops retrying. The failure is logged rather
                    // than thrown, so the collector in execute keeps watching for the next value.
                    Logger.logWarning(
                            manager::class.java.simpleName,
                            "Wakeup activity manager gave up",
                            emptyMap(),
                            t
                    )
                }

        private fun buildTransitionRequest(): ActivityTransitionRequest {
            // Pairs each of the two values passed to setActivityType with each of the two passed
            // to setActivityTransition, giving 2 × 2 = 4 transitions. The outer transitionType is
            // the one used as the activity type.
            val eventCombinations =
                    listOf(0, 1)
                            .flatMap { transitionType ->
                                listOf(0, 1)
                                        .map { activityTransition ->
                                            ActivityTransition.Builder()
                                                    .setActivityType(transitionType)
                                                    .setActivityTransition(activityTransition)
                                                    .build()
                                        }
                            }
            return ActivityTransitionRequest(eventCombinations)
        }
    }
}
