/*
 * Drives the SDK's auth-change receiver with explicit broadcasts and checks which background work
 * a sign-in schedules and a sign-out cancels, reading WorkManager's unique-work records by name.
 * Each test restarts the SDK fixture and clears cached singletons by reflection, then signs in,
 * sends the broadcast and drains the main looper before it reads any work state.
 */
package com.talvario.sdk

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.talvario.sdk.util.Sp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The auth-change broadcast schedules the SDK's work at sign-in and cancels it at sign-out.
 */
@RunWith(RobolectricTestRunner::class)
class AuthChangeTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Sends an explicit broadcast to AuthReceiver with the short user id as an extra: 1001 stands
     * for a signed-in user and 0 for sign-out. Idling the main looper runs onReceive before the
     * caller checks any work.
     */
    private fun authChange(shortUserId: Long) {
        context.sendBroadcast(Intent(context, AuthReceiver::class.java).setAction("com.talvario.action.ACTION_USER_AUTH_CHANGE")
            .putExtra("com.talvario.extra.EXTRA_SHORT_USER_ID", shortUserId))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Only the newest WorkInfo under the name counts, and null means nothing was ever enqueued
     * under it.
     */
    private fun state(name: String): WorkInfo.State? =
        WorkManager.getInstance(context).getWorkInfosForUniqueWork(name).get().lastOrNull()?.state

    @Test
    fun signInSchedulesAndSignOutCancelsTheWork() {
        SdkFixture.restart(context)
        // Nulling each static instance field makes the next get build a fresh object over the
        // restarted fixture instead of reusing one from an earlier test.
        for (name in listOf("com.talvario.sdk.Syncher", "com.talvario.sdk.FleetScheduleManager", "com.talvario.sdk.DriveDb")) {
            Class.forName(name).getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
        signIn(context, "dana@example.com")
        // The fleet_user flag is what separates the two tests: with it set the schedule work is
        // enqueued, and without it there is none.
        Sp.get().edit().putBoolean("fleet_user", true).commit()

        authChange(1001)
        assertEquals(WorkInfo.State.ENQUEUED, state("Syncher-recurring"))
        assertEquals(WorkInfo.State.ENQUEUED, state("FleetScheduleManager"))

        // An id of 0 must cancel the schedule work and leave the drive database with no pending
        // summaries.
        authChange(0)
        assertEquals(WorkInfo.State.CANCELLED, state("FleetScheduleManager"))
        assertTrue(DriveDb.get(context).pendingDriveSummaries.isEmpty())
    }

    @Test
    fun nonFleetUserGetsNoScheduleFetch() {
        SdkFixture.restart(context)
        Class.forName("com.talvario.sdk.FleetScheduleManager").getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        signIn(context, "dana@example.com")
        authChange(1001)
        assertEquals(null, state("FleetScheduleManager"))
    }
}
