/*
 * Starts the real application class in Robolectric and checks where the splash sends each kind of
 * user: signed out, signed in and onboarded and enrolled, onboarded but not enrolled, or not
 * onboarded. Sign-in and preference flags are set before each splash is built. The splash's choice
 * is read from the next activity it started.
 */
package com.talvario.gemini

import android.app.Activity
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.talvario.sdk.connectWifi
import com.talvario.sdk.signIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

@RunWith(RobolectricTestRunner::class)
@Config(
    application = BlueBellDemoApplication::class,
    shadows = [ShadowSdkInit::class],
    instrumentedPackages = ["com.talvario.sdk"]
)
/**
 * ShadowSdkInit is applied, and instrumentedPackages has Robolectric instrument the
 * com.talvario.sdk classes so shadows can act on them.
 */
class AppStartTest {
    private val app get() = ApplicationProvider.getApplicationContext<BlueBellDemoApplication>()

    private fun routeFromSplash(): Class<out Activity> {
        // setup() runs the splash through create, start and resume. The splash must finish itself,
        // and the class it launched is loaded by name.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertTrue(splash.isFinishing)
        @Suppress("UNCHECKED_CAST")
        return Class.forName(shadowOf(splash).nextStartedActivity.component!!.className) as Class<out Activity>
    }

    private fun signInAs(email: String, onboarded: Boolean, enrolled: Boolean) {
        connectWifi(app)
        signIn(app, email)
        // commit() writes the flags at once, before the next splash reads them.
        app.appPreferences.edit()
            .putBoolean("IS_USER_ONBOARDED_KEY", onboarded)
            .putBoolean("IS_ENROLLED_ENABLED_KEY", enrolled)
            .commit()
    }

    @Test
    fun theAppStartsAndTheSplashSendsASignedOutUserToSignIn() {
        assertNotNull(app.appDatabase)
        assertNotNull(app.workManagerConfiguration.workerFactory)
        assertEquals(AuthActivity::class.java, routeFromSplash())
    }

    /** The splash also refreshes the mobile UI config; the push token request fails (stand-in) without harm. */
    @Test
    fun aSignedInUserGoesToMainOnceOnboardedAndEnrolled() {
        signInAs("dana@example.com", onboarded = true, enrolled = true)
        assertEquals(MainActivity::class.java, routeFromSplash())
        // Polls for up to 15 s. Each pass runs the main looper's pending tasks and sleeps 10 ms to
        // let the refresh store the config; check fails with the message once time is up.
        val end = System.currentTimeMillis() + 15_000
        while (storedConfig()["mobileui:faq_url"] == null) {
            check(System.currentTimeMillis() < end) { "the mobile UI config was not stored" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /**
     * Takes the first value the flow emits. When no configuration row exists yet, an empty map is
     * returned.
     */
    private fun storedConfig() = runBlocking { app.appDatabase.remoteConfigurationDao().observe().first() }
        ?.remoteConfig ?: emptyMap()

    @Test
    fun anOnboardedUserNotEnrolledMeetsTheBrickWallAndOneNotOnboardedGetsStarted() {
        signInAs("sam@example.com", onboarded = true, enrolled = false)
        assertEquals(BrickWallActivity::class.java, routeFromSplash())
        // Each routeFromSplash builds a new splash, so the same user with changed flags is routed
        // again.
        signInAs("sam@example.com", onboarded = false, enrolled = true)
        assertEquals(GetStartedActivity::class.java, routeFromSplash())
    }
}
