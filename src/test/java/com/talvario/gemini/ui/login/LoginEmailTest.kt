/*
 * Opens AuthActivity with a FragmentFactory that replaces two destinations' fragments with empty
 * ones, then navigates to the email screen. authActivity installs the factory before setup(), so
 * it is in place when the nav host creates its start destination. The test checks the login
 * button's enabled state as the text changes and clicks it. It then polls the looper until the nav
 * controller reaches the PIN destination and reads the email argument and the PIN the server
 * recorded.
 */
package com.talvario.gemini.ui.login

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.navigation.fragment.NavHostFragment
import app.ui.binding.LoginEmailBinding
import com.talvario.gemini.AuthActivity
import com.talvario.gemini.BlueBellDemoApplication
import com.talvario.gemini.ShadowSdkInit
import com.talvario.gemini.dashcam.R
import com.talvario.sdk.SdkFixture
import com.talvario.sdk.connectWifi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Sign-in by email, through AuthActivity's auth graph: the email screen asks the stand-in backend for a PIN and
 * moves on to the PIN screen with the address. The landing and PIN screens are not built yet: their
 * destinations show empty fragments, and the test opens the email screen from the landing one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = BlueBellDemoApplication::class,
    shadows = [ShadowSdkInit::class],
    instrumentedPackages = ["com.talvario.sdk"]
)
class LoginEmailTest {
    private fun authActivity(): AuthActivity {
        val controller = Robolectric.buildActivity(AuthActivity::class.java)
        // The factory must be set before setup() creates the nav host's fragments; setting it
        // afterwards would not affect the start destination.
        controller.get().supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            // Any other class name goes to the default factory, so the email screen is the real
            // fragment.
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment = when (className) {
                "com.talvario.gemini.ui.welcome.WelcomeFragment", "com.talvario.gemini.ui.login.LoginPinFragment" -> Fragment()
                else -> super.instantiate(classLoader, className)
            }
        }
        return controller.setup().get()
    }

    @Test
    fun anEmailRequestsAPinAndOpensThePinScreenWithIt() {
        val activity = authActivity()
        connectWifi(activity)
        val host = activity.supportFragmentManager.findFragmentById(R.id.nh_auth) as NavHostFragment
        host.navController.navigate(R.id.loginEmailFragment)
        shadowOf(Looper.getMainLooper()).idle()
        val screen = host.childFragmentManager.primaryNavigationFragment as LoginEmailFragment
        val binding = screen.binding as LoginEmailBinding

        // Text that is not an address leaves the button disabled, while an address with
        // surrounding spaces enables it.
        binding.emailField.editText.setText("not an address")
        assertFalse(binding.loginButton.isEnabled)
        binding.emailField.editText.setText(" dana@example.com ")
        assertTrue(binding.loginButton.isEnabled)
        binding.loginButton.performClick()

        val nav = host.navController
        // This is the same wall-clock poll as in the other tests: idle the looper, sleep 10 ms,
        // and give up after 15 s.
        val end = System.currentTimeMillis() + 15_000
        while (nav.currentDestination?.id != R.id.loginPinFragment) {
            check(System.currentTimeMillis() < end) { "the PIN screen did not open" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // The address is passed on with its spaces trimmed, and the server keeps the PIN under
        // that trimmed address.
        assertEquals("dana@example.com", nav.currentBackStackEntry!!.arguments!!.getString("email"))
        assertNotNull(SdkFixture.server.state().pinFor("dana@example.com"))
    }
}
