/*
 * Sends location and activity-transition broadcasts straight to GmsReceiver by component name,
 * packing the payloads into extras with SafeParcelableSerializer in the form the location service
 * uses. It then collects what the receiver republishes on the local broadcast manager. The tests
 * check that a fix comes out as a Location extra and that a transition result becomes the SDK's
 * transition types with elapsed time in milliseconds. They also check that intents with no payload
 * or an unknown action produce nothing, and how two transitions with the same millisecond time are
 * resolved. The last test runs the anomaly checker and polls the application's sent broadcasts for
 * the permission warning.
 */
package com.talvario.sdk

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionEvent
import com.google.android.gms.location.ActivityTransitionResult
import com.google.android.gms.location.DetectedActivity
import com.google.android.gms.location.LocationResult
import com.talvario.sdk.cms.CmsProvider
import com.talvario.sdk.cms.GmsReceiver
import com.talvario.sdk.cms.types.DetectedActivityType
import com.talvario.sdk.cms.types.UserActivityTransitionType
import com.talvario.sdk.types.ServiceNotificationType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The location service's PendingIntent broadcasts reach GmsReceiver (registered in the manifest)
 * and are passed on locally; the anomaly checker asks the host app to warn of a missing permission.
 */
@RunWith(RobolectricTestRunner::class)
class ReceiversAndAnomaliesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Registers a local receiver for the given actions and returns the list it fills. The list
     * stays empty until the main looper is idled.
     */
    private fun localReceived(vararg actions: String): MutableList<Intent> {
        val received = mutableListOf<Intent>()
        val filter = IntentFilter()
        actions.forEach { filter.addAction(it) }
        LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) { received += intent }
        }, filter)
        return received
    }

    /**
     * setClassName makes the broadcast explicit, so it reaches the receiver declared in the
     * manifest. Idling the main looper then runs onReceive and the local rebroadcast before the
     * caller looks.
     */
    private fun toGmsReceiver(intent: Intent) {
        context.sendBroadcast(intent.setClassName(context, GmsReceiver::class.java.name))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun locationAndActivityBroadcastsArePassedOn() {
        val received = localReceived("com.talvario.cms.action.ACTION_LOCATION_RECEIVED",
            "com.talvario.cms.action.ACTION_USER_ACTIVITY_TRANSITION_RECEIVED")

        val fix = Location(LocationManager.FUSED_PROVIDER).apply { latitude = 47.6; longitude = -122.3 }
        // The fix is wrapped in a LocationResult and serialized under the extra key the receiver
        // reads. It comes back out under KEY_LOCATION_CHANGED.
        toGmsReceiver(Intent("com.talvario.cmsx.action.ACTION_LOCATION").also {
            SafeParcelableSerializer.serializeToIntentExtra(LocationResult.create(listOf(fix)), it,
                "com.google.android.gms.location.EXTRA_LOCATION_RESULT_BYTES")
        })
        val location = received.single().getParcelableExtra<Location>(LocationManager.KEY_LOCATION_CHANGED)!!
        assertEquals(47.6, location.latitude, 1e-6)

        // Two events, a STILL exit followed by an IN_VEHICLE enter. Nanosecond times are read back
        // in milliseconds, so 6_000_000_000 ns becomes 6000 ms, and the later enter is the
        // transition returned.
        toGmsReceiver(Intent("com.talvario.cmsx.action.ACTION_USER_ACTIVITY_TRANSITION").also {
            SafeParcelableSerializer.serializeToIntentExtra(ActivityTransitionResult(listOf(
                ActivityTransitionEvent(DetectedActivity.STILL, ActivityTransition.ACTIVITY_TRANSITION_EXIT, 5_000_000_000L),
                ActivityTransitionEvent(DetectedActivity.IN_VEHICLE, ActivityTransition.ACTIVITY_TRANSITION_ENTER, 6_000_000_000L))),
                it, "com.google.android.location.internal.EXTRA_ACTIVITY_TRANSITION_RESULT")
        })
        val transition = CmsProvider(context).getUserActivityTransition(received.last())!!
        assertEquals(UserActivityTransitionType.ENTER, transition.transitionType)
        assertEquals(DetectedActivityType.IN_VEHICLE, transition.activityType)
        assertEquals(6000L, transition.elapsedRealtime)
    }

    @Test
    fun broadcastsWithNothingToPassOnAreDropped() {
        val received = localReceived("com.talvario.cms.action.ACTION_LOCATION_RECEIVED",
            "com.talvario.cms.action.ACTION_USER_ACTIVITY_TRANSITION_RECEIVED", "com.talvario.cms.action.ACTION_USER_ACTIVITY_RECEIVED")
        // Each of these intents has a known or an unknown action but no payload extra, and none of
        // them leads to a local broadcast.
        toGmsReceiver(Intent("com.talvario.cmsx.action.ACTION_LOCATION"))
        toGmsReceiver(Intent("com.talvario.cmsx.action.ACTION_USER_ACTIVITY_TRANSITION"))
        toGmsReceiver(Intent("com.talvario.cmsx.action.ACTION_USER_ACTIVITY"))
        toGmsReceiver(Intent("com.talvario.cmsx.action.UNKNOWN"))
        assertTrue(received.isEmpty())
    }

    @Test
    fun onlyEnterAndExitTransitionsCountAndTheLatestWins() {
        // Calls getUserActivityTransition directly, with no broadcast and no looper involved.
        val receiver = GmsReceiver()
        val intent = Intent().also {
            SafeParcelableSerializer.serializeToIntentExtra(ActivityTransitionResult(listOf(
                ActivityTransitionEvent(DetectedActivity.WALKING, ActivityTransition.ACTIVITY_TRANSITION_EXIT, 5_000_000_000L),
                ActivityTransitionEvent(DetectedActivity.IN_VEHICLE, ActivityTransition.ACTIVITY_TRANSITION_ENTER, 5_000_999_999L))),
                it, "com.google.android.location.internal.EXTRA_ACTIVITY_TRANSITION_RESULT")
        }
        // Both times truncate to 5000 ms: the later one is not newer, so the first is kept.
        assertEquals(DetectedActivityType.WALKING, receiver.getUserActivityTransition(intent)!!.activityType)
        assertNull(receiver.getUserActivityTransition(Intent()))
    }

    @Test
    fun missingLocationPermissionIsNotified() {
        SdkFixture.restart(context)
        // Clearing both cached singletons makes them rebuild over the restarted fixture before
        // checkNow runs.
        Class.forName("com.talvario.sdk.AnomalyChecker").getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        Class.forName("com.talvario.sdk.CmtNotificationManager").getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        signIn(context, "dana@example.com")
        // The test grants no location permission, so this check must end in a GPS_PERMISSION
        // warning broadcast sent from the SDK's own threads.
        AnomalyChecker.get(context).checkNow("test")

        // Polls every 10 ms for up to 10 seconds and idles the main looper each round so that
        // posted work can run. On a timeout, the failure message lists the actions seen.
        val end = System.currentTimeMillis() + 10_000
        var warning: Intent? = null
        while (warning == null) {
            shadowOf(Looper.getMainLooper()).idle()
            // The SDK's threads may broadcast while the list is read: then it is read again.
            warning = try {
                shadowOf(context as Application).broadcastIntents.firstOrNull {
                    it.action == "com.talvario.action.WARNING_NOTIFICATION" &&
                        it.getParcelableExtra<ServiceNotificationType>("com.talvario.extra.EXTRA_WARNING_NOTIFICATION_TYPE") == ServiceNotificationType.GPS_PERMISSION
                }
            } catch (e: ConcurrentModificationException) {
                null
            }
            check(System.currentTimeMillis() < end) { "no warning: " + shadowOf(context as Application).broadcastIntents.map { it.action } }
            Thread.sleep(10)
        }
        // The warning must ask to be displayed and must be addressed explicitly to CmtService.
        assertTrue(warning!!.getBooleanExtra("com.talvario.extra.EXTRA_WARNING_NOTIFICATION_DISPLAY", false))
        assertEquals(CmtService::class.java.name, warning.component!!.className)
    }
}
