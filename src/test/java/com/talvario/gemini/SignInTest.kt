package com.talvario.gemini

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import app.ui.binding.LoginEmailBinding
import app.ui.binding.LoginPinBinding
import app.ui.binding.WelcomeFragmentBinding
import com.talvario.gemini.dashcam.R
import com.talvario.gemini.ui.login.LoginPinFragment
import com.talvario.gemini.ui.welcome.WelcomeFragment
import com.talvario.sdk.SdkFixture
import com.talvario.sdk.connectWifi
import com.talvario.sdk.signIn
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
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
 * Signing in from the landing screen (email and PIN, or the CUBA sign-in page) and the provisioning
 * check after it, against the stand-in backend.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = BlueBellDemoApplication::class,
    shadows = [ShadowSdkInit::class],
    instrumentedPackages = ["com.talvario.sdk"]
)
class SignInTest {
    private val app get() = ApplicationProvider.getApplicationContext<BlueBellDemoApplication>()

    private fun until(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { what }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Android tells a network callback registered while a network is up about it; Robolectric does not. */
    private fun networkUp() {
        connectWifi(app)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork!!) }
    }

    /** The next activity the given one started, once it has. */
    private fun started(activity: Activity): Intent {
        var intent: Intent? = null
        until("no activity was started") { shadowOf(activity).nextStartedActivity?.also { intent = it } != null }
        return intent!!
    }

    /** From the landing screen through the email screen to the PIN screen. */
    private fun pinScreen(email: String): Pair<AuthActivity, LoginPinBinding> {
        val activity = Robolectric.buildActivity(AuthActivity::class.java).setup().get()
        networkUp()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nh_auth) as NavHostFragment
        val welcome = host.childFragmentManager.primaryNavigationFragment as WelcomeFragment
        (welcome.binding as WelcomeFragmentBinding).butEmail.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val emailScreen = host.childFragmentManager.primaryNavigationFragment!!.let { it as BaseFragment }
        (emailScreen.binding as LoginEmailBinding).apply {
            emailField.editText.setText(email)
            loginButton.performClick()
        }
        until("the PIN screen did not open") { host.navController.currentDestination?.id == R.id.loginPinFragment }
        shadowOf(Looper.getMainLooper()).idle()
        val pinScreen = host.childFragmentManager.primaryNavigationFragment as LoginPinFragment
        return activity to pinScreen.binding as LoginPinBinding
    }

    @Test
    fun theLandingLeadsThroughEmailAndPinToTheProvisioningCheck() {
        val (activity, pin) = pinScreen("dana@example.com")
        pin.pinCodeLayout.editText.setText(SdkFixture.server.state().pinFor("dana@example.com"))
        pin.submitPinButton.performClick()
        assertEquals(GetStartedSetAsLteActivity::class.java.name, started(activity).component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aWrongPinIsRefusedAndTheScreenStays() {
        val (activity, pin) = pinScreen("sam@example.com")
        val right = SdkFixture.server.state().pinFor("sam@example.com")
        pin.pinCodeLayout.editText.setText(if (right == "000000") "111111" else "000000")
        pin.submitPinButton.performClick()
        until("no error was shown") { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals(app.getString(R.string.login_pin_error_desc), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        assertTrue(pin.submitPinButton.isEnabled)
        assertTrue(!activity.isFinishing)
    }

    /** Job C: a user with a linked camera goes to the main screen, onboarded; one without a vehicle gets started. */
    @Test
    fun theProvisioningCheckRoutesByTheVehiclesTheServerHas() {
        for ((email, next) in listOf("dana@example.com" to MainActivity::class.java, "sam@example.com" to GetStartedActivity::class.java)) {
            signIn(app, email)
            // Signing the first user out restarted the splash (the app's logout handler).
            while (shadowOf(app).nextStartedActivity != null) continue
            app.appPreferences.edit().clear().commit()
            val controller = Robolectric.buildActivity(GetStartedSetAsLteActivity::class.java).create()
            networkUp()
            val activity = controller.start().resume().get()
            val intent = started(activity)
            assertEquals(next.name, intent.component!!.className)
            assertEquals(next == MainActivity::class.java, intent.getBooleanExtra("WAS_LAUNCHED_AFTER_AUTH", false))
            assertEquals(next == MainActivity::class.java, app.appPreferences.getBoolean("IS_USER_ONBOARDED_KEY", false))
            assertTrue(activity.isFinishing)
        }
    }

    /** Job B1: the sign-in page's redirect hands its code on to the activity that exchanges it. */
    @Test
    fun theCubaSignInPageHandsItsCodeOn() {
        val activity = Robolectric.buildActivity(UberLoginActivity::class.java).setup().get()
        val webView = activity.uberWebViewLayoutBinding!!.webView
        val page = shadowOf(webView).lastLoadedUrl
        val redirect = "com.talvario.gemini.dashcam.uberauth://redirect"
        assertEquals(app.getString(R.string.cuba_endpoint) + "/cuba/login_step1?redirect_uri=" + URLEncoder.encode(redirect, "UTF-8"), page)

        // What the page's form does when the user signs in there.
        val post = URL(SdkFixture.server.url() + "cuba/login_step1").openConnection() as HttpURLConnection
        post.instanceFollowRedirects = false
        post.requestMethod = "POST"
        post.doOutput = true
        post.outputStream.use { it.write("redirect_uri=${URLEncoder.encode(redirect, "UTF-8")}&email=dana%40example.com".toByteArray()) }
        assertEquals(302, post.responseCode)
        val location = post.getHeaderField("Location")

        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, location))
        val next = started(activity)
        assertEquals(UberCmtLoginActivity::class.java.name, next.component!!.className)
        assertEquals(location.substringAfter("code="), next.getStringExtra("code"))
        assertTrue(activity.isFinishing)
    }
}
