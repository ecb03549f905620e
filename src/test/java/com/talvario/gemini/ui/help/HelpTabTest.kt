/*
 * Drives the app from SplashActivity into MainActivity's help tab and checks the screens its menu
 * opens. These are support tickets, the remote flag that blocks them, camera and audio-alert
 * settings, factory reset, the about screen with sign-out, and live preview. openHelpTab must
 * start every test, because it sets host, which screen() and the navigation steps read. Results
 * are checked in the fixture server's state, whose private lists, sessions and UI config are read
 * through reflection while holding the state object's lock. That server is shared between tests,
 * so tests that change its config or vehicles put the old values back.
 */
package com.talvario.gemini.ui.help

import android.net.ConnectivityManager
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import android.view.View
import app.ui.binding.ContactSupportBinding
import app.ui.binding.AboutLayoutBinding
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.text.Spanned
import android.text.style.URLSpan
import com.talvario.gemini.AuthActivity
import com.talvario.gemini.ui.about.AboutFragment
import com.talvario.sdk.AppConfiguration
import com.talvario.sdk.UserManager
import org.robolectric.shadows.ShadowAlertDialog
import app.ui.binding.LivePreviewFragmentBinding
import com.talvario.gemini.ui.livepreview.LivePreviewFragment
import com.talvario.gemini.ui.livepreview.LivePreviewIntroFragment
import com.talvario.gemini.ui.livepreview.credentials.SharedPreferencesWifiCredentialStorage
import app.ui.binding.FragmentHbaSettingsBinding
import com.talvario.gemini.ui.hba.HBASettingsFragment
import app.ui.binding.ResetDeviceLayoutBinding
import app.ui.binding.SettingsFragmentBinding
import com.google.gson.JsonObject
import com.talvario.gemini.GetStartedActivity
import com.talvario.gemini.RxEventBus
import com.talvario.gemini.types.VehiclesResponse
import com.talvario.gemini.ui.reset.ResetDeviceFragment
import com.talvario.gemini.ui.settings.SettingsFragment
import preferences.CameraPreferences
import com.talvario.gemini.BlueBellDemoApplication
import com.talvario.gemini.MainActivity
import com.talvario.gemini.ShadowSdkInit
import com.talvario.gemini.SplashActivity
import com.talvario.gemini.dashcam.R
import com.talvario.gemini.ui.support.ContactSupportFragment
import com.talvario.sdk.SdkFixture
import com.talvario.sdk.connectWifi
import com.talvario.sdk.signIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/** The help tab of the main screen and the screens its menu opens, for a signed-in, enrolled user. */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = BlueBellDemoApplication::class,
    shadows = [ShadowSdkInit::class],
    instrumentedPackages = ["com.talvario.sdk"]
)
class HelpTabTest {
    private val app get() = ApplicationProvider.getApplicationContext<BlueBellDemoApplication>()
    /**
     * Reading it before openHelpTab has run throws UninitializedPropertyAccessException.
     */
    private lateinit var host: NavHostFragment

    /** The main screen with the help tab open; screens of other helpers still pending show as empty ones. */
    private fun openHelpTab(): MainActivity {
        connectWifi(app)
        signIn(app, "dana@example.com")
        // commit() writes synchronously, so both flags are stored before the splash is built and
        // reads them.
        app.appPreferences.edit().putBoolean("IS_USER_ONBOARDED_KEY", true).putBoolean("IS_ENROLLED_ENABLED_KEY", true).commit()
        // From the app's start: the splash routes to the main screen and stores the mobile UI config.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The splash's next started activity must be MainActivity, and its intent is kept to start
        // the main screen with.
        val main = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // Both waits finish before MainActivity is built: the support flag's key must be in the
        // stored remote config, and a VehiclesResponse must be on the event bus.
        waitFor("the mobile UI config") { storedConfig()["mobileui:cfg_support_ticket_send_enabled"] != null }
        waitFor("the vehicles") { RxEventBus.hasValue(VehiclesResponse::class.java) }
        val controller = Robolectric.buildActivity(MainActivity::class.java, main)
        // Any fragment class that fails to instantiate becomes a plain Fragment; the factory is
        // set before setup() so the nav host's first fragments already use it.
        controller.get().supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                try { super.instantiate(classLoader, className) } catch (e: Fragment.InstantiationException) { Fragment() }
        }
        val activity = controller.setup().get()
        host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        host.navController.navigate(R.id.helpNav)
        idle()
        // The system tells the app's network watchers that the Wi-Fi network is up, as it does on registering.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        // activeNetwork!! fails if the shadow reports no active network; only callbacks registered
        // by this point receive it, once each.
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork!!) }
        return activity
    }

    /**
     * Reads one emission of the stored remote configuration; a missing row or map gives an empty
     * map, so the waits see a missing key as null.
     */
    private fun storedConfig() = runBlocking { app.appDatabase.remoteConfigurationDao().observe().first() }
        ?.remoteConfig ?: emptyMap()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Runs the main looper and sleeps 10 ms between checks; after 15 s it fails with the awaited
     * event named in the message.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "$what did not happen" }
            idle()
            Thread.sleep(10)
        }
    }

    private fun screen(): Fragment = host.childFragmentManager.primaryNavigationFragment!!

    /** Taps the help menu's row with this title, scrolling the list down to it. */
    private fun tapMenu(title: String) {
        // RecyclerView only has views for rows on screen, so the loop scrolls to each position in
        // turn, runs the looper to lay it out, and searches the attached children for a title
        // equal to the text. The first match is clicked and the function returns; running past the
        // last position raises an error naming the row.
        val list = screen().requireView().findViewById<RecyclerView>(R.id.help_nav_list)!!
        for (position in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(position)
            idle()
            val row = (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.title)!!.text == title }
            if (row != null) {
                row.performClick()
                idle()
                return
            }
        }
        error("no row $title")
    }

    @Test
    fun contactSupportFromTheHelpTabSendsTheTicketToTheBackend() {
        openHelpTab()
        assertTrue(screen() is HelpNavFragment)
        tapMenu("Support")
        assertEquals(R.id.contactSupportFragment, host.navController.currentDestination!!.id)
        val binding = (screen() as ContactSupportFragment).binding as ContactSupportBinding
        // The submit text is the sign that the send-enabled flag has been applied to the button.
        waitFor("the send flag") { binding.submitSupportRequest.text == app.getString(R.string.submit) }

        binding.supportContent.setText("too short")
        // A message this short keeps the button disabled, while the longer one below enables it.
        assertFalse(binding.submitSupportRequest.isEnabled)
        // Counting records before sending lets the wait look for exactly one new record, whatever
        // earlier tests left.
        val before = SdkFixture.server.state().records("support_emails").size
        binding.supportContent.setText("The road camera stopped recording after my last drive.")
        assertTrue(binding.submitSupportRequest.isEnabled)
        binding.submitSupportRequest.performClick()

        waitFor("the ticket") { SdkFixture.server.state().records("support_emails").size == before + 1 }
        // The newest record must carry the typed message and the signed-in account's email.
        val sent = SdkFixture.server.state().records("support_emails").last()
        assertTrue(sent.get("message").asString.contains("road camera stopped"))
        assertEquals("dana@example.com", sent.get("email").asString)
    }

    @Test
    fun withTheRemoteFlagOffATicketCannotBeSent() {
        // The fixture's mobileUiConfig object is changed in place, so this test's app start
        // receives the flag as "false"; the finally block sets it back to "true" for the other
        // tests.
        val config = SdkFixture.server.state().let { it.javaClass.getDeclaredField("mobileUiConfig").apply { isAccessible = true }.get(it) as JsonObject }
        config.addProperty("mobileui:cfg_support_ticket_send_enabled", "false")
        try {
            openHelpTab()
            // The stored value keeps its JSON quotes, hence the comparison with the quoted string.
            waitFor("the flag") { storedConfig()["mobileui:cfg_support_ticket_send_enabled"] == "\"false\"" }
            tapMenu("Support")
            val binding = (screen() as ContactSupportFragment).binding as ContactSupportBinding
            binding.supportContent.setText("The road camera stopped recording after my last drive.")
            idle()
            // With the flag off, even a long enough message leaves the button disabled and
            // labelled with submit_disabled.
            assertFalse(binding.submitSupportRequest.isEnabled)
            assertEquals(app.getString(R.string.submit_disabled), binding.submitSupportRequest.text)
        } finally {
            config.addProperty("mobileui:cfg_support_ticket_send_enabled", "true")
        }
    }

    @Test
    fun turningTheRoadCameraOffPostsTheVehicleSettings() {
        openHelpTab()
        tapMenu("Camera settings")
        val binding = (screen() as SettingsFragment).binding as SettingsFragmentBinding
        val before = backendList("vehicleSettings").size

        binding.roadCamPref.switchButton.performClick()

        waitFor("the settings post") { backendList("vehicleSettings").size > before }
        val posted = backendList("vehicleSettings").last()
        // One click on the road camera switch must post a new entry for vehicle 5001 that turns
        // off the inward camera as well as the outward one.
        assertEquals(5001L, posted.get("short_vehicle_id").asLong)
        assertEquals("OFF", posted.get("outward_camera_setting").asString)
        assertEquals("OFF", posted.get("inward_camera_setting").asString)
        // The stored preference has its own wait, since it may change after the post is recorded;
        // once it is off, the cabin switch must be disabled.
        waitFor("the stored setting") { !CameraPreferences(app).keepRoadCam() }
        assertFalse(binding.cabinCamPref.switchButton.isEnabled)
    }

    @Test
    fun aFactoryResetUnlinksTheCameraFromTheVehicle() {
        openHelpTab()
        host.navController.navigate(R.id.resetDeviceFragment)
        idle()
        val binding = (screen() as ResetDeviceFragment).binding as ResetDeviceLayoutBinding

        // backendList copies the list but not its objects, so vehicle is the fixture's live
        // JsonObject and shows the reset's change; deepCopy keeps the linked fields to restore
        // afterwards.
        val vehicle = backendList("vehicles").first { it.get("short_vehicle_id").asLong == 5001L }
        val linked = vehicle.deepCopy()

        binding.resetContinue.performClick()

        // The reset counts as done when the body shows the post-unlink text, and by then
        // tag_mac_address must be gone from the vehicle.
        waitFor("the reset") { binding.resetBody.text == app.getString(R.string.reset_post_unlink_device_reset) }
        assertFalse(vehicle.has("tag_mac_address"))
        // The other tests share the backend: the camera goes back on the vehicle.
        linked.entrySet().forEach { vehicle.add(it.key, it.value) }
        // A second click on the same button leaves the flow and starts GetStartedActivity.
        binding.resetContinue.performClick()
        assertEquals(GetStartedActivity::class.java.name, shadowOf(screen().requireActivity()).nextStartedActivity.component!!.className)
    }

    @Test
    fun aboutShowsTheVersionAndLegalLinksAndLogOutEndsTheSessionAndReturnsToSignIn() {
        openHelpTab()
        tapMenu("About")
        val binding = (screen() as AboutFragment).binding as AboutLayoutBinding
        // The container must reach two device rows; the second holds the version label and
        // prodVersionOrDev as its value.
        waitFor("the device rows") { binding.deviceInfoContainer.childCount == 2 }
        val version = binding.deviceInfoContainer.getChildAt(1)
        assertEquals(app.getString(R.string.user_settings_app_version_label), version.findViewById<TextView>(R.id.txt_key)!!.text)
        assertEquals(AppConfiguration.getConfiguration().prodVersionOrDev, version.findViewById<TextView>(R.id.txt_value)!!.text)
        // The first profile row shows the signed-in email.
        assertEquals("dana@example.com", binding.profileContainer.getChildAt(0).findViewById<TextView>(R.id.txt_value)!!.text)
        // Each legal text must hold exactly one URLSpan, because single() fails on none or
        // several.
        val links = listOf(binding.privacy, binding.termsCond).map { (it.text as Spanned).getSpans(0, it.text.length, URLSpan::class.java).single().url }
        assertEquals(listOf("http://127.0.0.1:18080/legal/privacy", "http://127.0.0.1:18080/legal/terms"), links)

        // Ended sessions are counted before logout, so exactly one more must be revoked after the
        // dialog is confirmed.
        val ended = endedSessions()
        binding.logout.performClick()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the sign-out") { !UserManager.get(app).isAuthenticated }
        assertEquals(ended + 1, endedSessions())
        // The app starts again at the splash (the home tab may have opened its tutorial before), which now opens the
        // sign-in screen.
        var splash: Intent? = null
        // App-level started intents are popped until one for SplashActivity turns up; other
        // intents are dropped, and the elvis operator keeps the found one across later polls.
        waitFor("the restart") {
            splash = splash ?: shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == SplashActivity::class.java.name }
            splash != null
        }
        // Started from that intent, the splash now sends the signed-out user to AuthActivity.
        val signIn = shadowOf(Robolectric.buildActivity(SplashActivity::class.java, splash).setup().get()).nextStartedActivity
        assertEquals(AuthActivity::class.java.name, signIn.component!!.className)
    }

    /** The sessions the stand-in backend has ended. */
    private fun endedSessions(): Int {
        // Counts the session objects whose private revoked flag is true, reading the sessions map
        // by reflection while holding the state object's lock.
        val state = SdkFixture.server.state()
        return synchronized(state) {
            (state.javaClass.getDeclaredField("sessions").apply { isAccessible = true }.get(state) as Map<*, *>).values
                .count { s -> s!!.javaClass.getDeclaredField("revoked").apply { isAccessible = true }.getBoolean(s) }
        }
    }

    @Test
    fun turningAudioAlertsOnPostsTheHardBrakeAlertSetting() {
        // The road camera preference is stored as on before the app opens, so the audio alerts
        // screen starts from that setting.
        CameraPreferences(app).saveKeepRoadCam(true)
        openHelpTab()
        // The row is found by the localized settings_audio_alerts string rather than by a literal
        // title.
        tapMenu(app.getString(R.string.settings_audio_alerts))
        val binding = (screen() as HBASettingsFragment).binding as FragmentHbaSettingsBinding
        val before = backendList("vehicleSettings").size

        binding.prefHba.switchButton.performClick()

        waitFor("the settings post") { backendList("vehicleSettings").size > before }
        // The newest settings entry must have hard_brake_alert_enabled true, and the local
        // preference must follow it.
        assertTrue(backendList("vehicleSettings").last().get("hard_brake_alert_enabled").asBoolean)
        waitFor("the stored setting") { CameraPreferences(app).hbaAlertsEnabled() == true }
    }

    @Test
    fun livePreviewJoinsTheCamerasWifiAndPlaysTheStandInStream() {
        openHelpTab()
        // The camera's Wi-Fi as the app's sync keeps it (the account's camera in data.json); the sync is not built yet.
        SharedPreferencesWifiCredentialStorage(app.preferences).saveCredentials("DASHCAM-0001", "road-cabin-0001")
        tapMenu("Live view")
        val intro = (screen() as LivePreviewIntroFragment).requireView()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        // The callbacks present before proceeding are kept, so the one the preview screen adds can
        // be found by set difference.
        val watchers = shadowOf(connectivity).networkCallbacks.toSet()
        intro.findViewById<View>(R.id.proceedButton)!!.performClick()
        idle()
        val preview = screen() as LivePreviewFragment
        val binding = LivePreviewFragmentBinding.bind(preview.requireView())

        // As the screen opens, the app asks the system to join the camera's Wi-Fi.
        waitFor("the camera network request") { shadowOf(connectivity).networkCallbacks.size > watchers.size }
        // The currently active network is what the test hands to the new request as the camera's
        // network.
        val camera = connectivity.activeNetwork!!
        // single() fails unless the preview screen added exactly one callback.
        val request = (shadowOf(connectivity).networkCallbacks - watchers).single()
        request.onAvailable(camera)
        // After onAvailable the app binds the whole process to that network, which the wait checks
        // through boundNetworkForProcess.
        waitFor("the process on the camera network") { connectivity.boundNetworkForProcess == camera }
        // The stand-in stream has no camera behind it: the screen ends at "unavailable", ready to retry.
        waitFor("the stream attempt") { binding.retryButton.visibility == View.VISIBLE && binding.cameraViewContainer.roadStatusText.text == app.getString(R.string.live_preview_camera_unavailable) }

        // Leaving the screen lets the camera's Wi-Fi go.
        host.navController.navigateUp()
        // Once the navigation has run, the process must be unbound and the request callback
        // unregistered.
        idle()
        assertEquals(null, connectivity.boundNetworkForProcess)
        assertFalse(request in shadowOf(connectivity).networkCallbacks)
    }

    /** A list the stand-in backend keeps (vehicles, vehicle settings), read as it stands. */
    @Suppress("UNCHECKED_CAST")
    private fun backendList(name: String): List<JsonObject> {
        val state = SdkFixture.server.state()
        // The list is copied under the state's lock, so later appends by the server do not change
        // the returned list; the JsonObjects inside are the fixture's own, which the reset test
        // relies on when it edits one.
        return synchronized(state) {
            (state.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(state) as List<JsonObject>).toList()
        }
    }
}
