/*
 * Drives the screens that follow sign-in in Robolectric, against the backend that ShadowSdkInit
 * starts. Each test builds an activity, brings the network up through screen() and reads the shown
 * fragment's binding. It then clicks a control and polls with until() for the dialog or the next
 * started activity. Preferences on the application are then checked for the enrolment and
 * onboarded flags the screens set.
 */
package com.talvario.gemini

import android.app.AlertDialog
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import app.ui.binding.BePatientFragmentBinding
import app.ui.binding.BrickwallBinding
import com.talvario.gemini.dashcam.R
import com.talvario.sdk.connectWifi
import com.talvario.sdk.signIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

/**
 * Job F: the brick wall holds an account until the server enables it, then the camera's
 * provisioning decides; the be-patient screen lets an onboarded user go on to the main screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = BlueBellDemoApplication::class,
    shadows = [ShadowSdkInit::class],
    instrumentedPackages = ["com.talvario.sdk"]
)
class OnboardingGateTest {
    private val app get() = ApplicationProvider.getApplicationContext<BlueBellDemoApplication>()

    /**
     * Polls done every 10 ms and idles the main looper each round, so posted SDK answers and UI
     * work run; check fails with the message what once 15 seconds have passed.
     */
    private fun until(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { what }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /**
     * Must be called after the activity is set up. It connects Wi-Fi, then tells every registered
     * network callback that the active network is available, because those callbacks were not told
     * of it when they registered. It returns the fragment the NavHostFragment currently shows.
     */
    private fun screen(activity: BaseActivity): BaseFragment {
        connectWifi(app)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork!!) }
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment as BaseFragment
    }

    @Test
    fun anEnabledAccountLeavesTheBrickWallForTheMainScreenOnceItsCameraIsProvisioned() {
        signIn(app, "dana@example.com")
        // Each nextStartedActivity call removes one intent, so this drains the intents that
        // signing in queued and leaves only those the brick wall starts.
        while (shadowOf(app).nextStartedActivity != null) continue
        val activity = Robolectric.buildActivity(BrickWallActivity::class.java).setup().get()
        (screen(activity).binding as BrickwallBinding).alreadyLinkedLink.performClick()

        until("the enrolment dialog did not show") { ShadowAlertDialog.getLatestAlertDialog() != null }
        // The enrolment flag is already stored by the time the dialog shows.
        assertTrue(app.appPreferences.getBoolean("IS_ENROLLED_ENABLED_KEY", false))
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()

        // peek leaves the intent queued, so the next line can read and remove it.
        until("the main screen did not open") { shadowOf(activity).peekNextStartedActivity() != null }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(app.appPreferences.getBoolean("IS_USER_ONBOARDED_KEY", false))
    }

    @Test
    fun bePatientMarksTheUserOnboardedAndContinuesToTheMainScreen() {
        val activity = Robolectric.buildActivity(BePatientActivity::class.java).setup().get()
        val binding = screen(activity).binding as BePatientFragmentBinding
        assertTrue(app.appPreferences.getBoolean("IS_USER_ONBOARDED_KEY", false))
        binding.continueButton.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("WAS_LAUNCHED_AFTER_AUTH", false))
        assertTrue(activity.isFinishing)
    }
}
