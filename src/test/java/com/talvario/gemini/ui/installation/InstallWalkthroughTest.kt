/*
 * Drives InstallGeminiActivity's installation graph under Robolectric, for a signed-in account
 * whose vehicles are already on the app's event bus. install signs in, starts the activity, tells
 * each network callback registered so far that the network is up, waits for a VehiclesResponse on
 * the bus and returns the nav host. screen drains the main looper before it reads the current
 * destination's binding. The tests click through the screens in graph order and check where the
 * nav controller lands. They poll with until for work that finishes off the main thread, such as
 * uploads and started activities.
 */
package com.talvario.gemini.ui.installation

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import app.ui.binding.ActivateFragmentBinding
import app.ui.binding.BookmarkButton2FragmentBinding
import app.ui.binding.CameraSettingBinding
import app.ui.binding.InstallationStep1FragmentBinding
import app.ui.binding.InstallationStep2FragmentBinding
import app.ui.binding.InstallationStep3FragmentBinding
import app.ui.binding.LightsFragmentBinding
import app.ui.binding.OnboardingLivePreviewBinding
import app.ui.binding.OnboardingLivePreviewIntroBinding
import android.view.View
import java.time.Duration
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.C
import androidx.media3.exoplayer.source.SilenceMediaSource
import com.talvario.gemini.ui.livepreview.LivePreviewViewModel
import com.talvario.gemini.ui.livepreview.credentials.SharedPreferencesWifiCredentialStorage
import app.ui.binding.PhysicalPluginFragmentBinding
import app.util.GsonFactory
import com.talvario.gemini.BaseFragment
import com.talvario.gemini.BePatientActivity
import com.talvario.gemini.BlueBellDemoApplication
import com.talvario.gemini.BrickWallActivity
import com.talvario.gemini.InstallGeminiActivity
import com.talvario.gemini.MainActivity
import com.talvario.gemini.ProfileObserver
import com.talvario.gemini.VehiclesObserver
import com.talvario.gemini.RxEventBus
import com.talvario.gemini.ShadowSdkInit
import com.talvario.gemini.VehicleDbHandler
import com.talvario.gemini.dashcam.R
import com.talvario.gemini.types.Profile
import com.talvario.gemini.types.VehiclesResponse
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
import org.robolectric.shadows.ShadowAlertDialog
import preferences.CameraPreferences

/**
 * The installation walkthrough of InstallGeminiActivity's graph, from plugging the camera in to its
 * settings, whose Continue uploads them and routes by the profile and the vehicle's provisioning.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = BlueBellDemoApplication::class,
    shadows = [ShadowSdkInit::class],
    instrumentedPackages = ["com.talvario.sdk"]
)
class InstallWalkthroughTest {
    private val app get() = ApplicationProvider.getApplicationContext<BlueBellDemoApplication>()

    /**
     * Checks the condition before it runs anything, so a condition that already holds returns at
     * once. Otherwise it drains the main looper and sleeps 10 ms between checks, so that callbacks
     * posted by background work get run. Once 15 s of wall-clock time pass it fails, and the
     * message names what.
     */
    private fun until(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "$what did not happen" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun install(email: String): NavHostFragment {
        connectWifi(app)
        signIn(app, email)
        val activity = Robolectric.buildActivity(InstallGeminiActivity::class.java).setup().get()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        // Only callbacks registered by the time setup() returns are reached; any network request
        // made later has to be answered separately, as the live preview test does.
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork!!) }
        // As the linking screens leave it: the account's vehicles posted on the app's bus.
        VehicleDbHandler.postAllVehicles(activity)
        // Later screens and the settings Continue route by the account's vehicles, so nothing is
        // clicked until a VehiclesResponse is present.
        until("the vehicles") { RxEventBus.currentValue(VehiclesResponse::class.java).isPresent }
        return activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
    }

    /**
     * Idling first lets the navigation started by the previous click commit, so the primary
     * fragment is the new screen. The cast to T is unchecked and only fails where the result is
     * used as the wrong binding type.
     */
    private fun <T> screen(host: NavHostFragment): T {
        shadowOf(Looper.getMainLooper()).idle()
        @Suppress("UNCHECKED_CAST")
        return (host.childFragmentManager.primaryNavigationFragment as BaseFragment).binding as T
    }

    /**
     * Each call takes the next started intent off the shadow's queue. A second call for the same
     * start returns null, so callers keep the first non-null name.
     */
    private fun started(activity: Activity) = shadowOf(activity).nextStartedActivity?.component?.className

    @Test
    fun theWalkthroughReachesTheCameraSettingsWhoseContinueUploadsThemAndOpensTheMainScreen() {
        val host = install("max@example.com")
        screen<PhysicalPluginFragmentBinding>(host).butContinue.performClick()
        screen<ActivateFragmentBinding>(host).bottomBtnLayout.butContinue.performClick()
        screen<InstallationStep1FragmentBinding>(host).watchVideo.performClick()
        assertEquals(R.id.installationVideoFragment, host.navController.currentDestination!!.id)
        // Goes back from the video screen to step 1, whose Continue is clicked next.
        host.navController.popBackStack()
        screen<InstallationStep1FragmentBinding>(host).continueButton.performClick()
        assertEquals(R.id.onboardingLivePreviewIntro, host.navController.currentDestination!!.id)
        screen<OnboardingLivePreviewIntroBinding>(host).continueButton.performClick()
        // The camera's Wi-Fi is not known: the live preview shows the cameras as unavailable, and its skip goes on.
        val preview = screen<OnboardingLivePreviewBinding>(host)
        assertEquals(app.getString(R.string.onboarding_live_preview_camera_unavailable), preview.cameraViewContainer.roadStatusText.text)
        assertEquals(View.VISIBLE, preview.skipLiveVideo.visibility)
        preview.skipLiveVideo.performClick()
        screen<InstallationStep2FragmentBinding>(host).continueButton.performClick()
        screen<InstallationStep3FragmentBinding>(host).continueButton.performClick()
        screen<LightsFragmentBinding>(host).continueButton.performClick()
        screen<BookmarkButton2FragmentBinding>(host).continueButton.performClick()

        val settings = screen<CameraSettingBinding>(host)
        // Turns the road camera off; the preferences are checked after Continue.
        settings.roadSwitch.performClick()
        // The cabin camera records only with the road camera.
        assertFalse(settings.cabinSwitch.isChecked)
        assertFalse(settings.cabinSwitch.isEnabled)
        settings.continueButton.performClick()

        val activity = host.requireActivity()
        var next: String? = null
        // next keeps the first name it sees, because started consumes the intent and a later poll
        // would return null.
        until("the main screen") { next = next ?: started(activity); next != null }
        assertEquals(MainActivity::class.java.name, next)
        assertFalse(CameraPreferences(app).isRoadCameraEnabled())
        assertFalse(CameraPreferences(app).isCabinCameraEnabled())
        // The default of false means that an absent key also fails this assertion.
        assertEquals(true, app.preferences.getBoolean("IS_ENROLLED_ENABLED_KEY", false))
        // The settings upload reaches the server asynchronously, so its record is polled for even
        // after the main screen has started.
        until("the device settings") { SdkFixture.server.state().records("device_settings").isNotEmpty() }
    }

    @Test
    fun withNoActiveVehicleTheCameraSettingsContinueAsksToTryAgainAndIsEnabledAgain() {
        val host = install("max@example.com")
        // The account's vehicle failed its provisioning: vehicles are known, none is active.
        RxEventBus.emitByType(GsonFactory.createGson().fromJson("{\"vehicles\": [{\"short_vehicle_id\": 5005, " +
            "\"tag_product_type\": \"DRIVESCAPE\", \"provisioning_state\": \"FAIL\"}]}", VehiclesResponse::class.java))
        // Jumps straight to the settings screen without walking the earlier steps.
        host.navController.navigate(R.id.cameraSettingFragment)
        val settings = screen<CameraSettingBinding>(host)
        settings.continueButton.performClick()

        // The latest dialog is the one Continue opened; its message is the try-again text.
        val dialog = ShadowAlertDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.vehicle_settings_try_again), shadowOf(dialog).message.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // After the dialog's positive button, Continue can be clicked again.
        assertTrue(settings.continueButton.isEnabled)
    }

    @Test
    fun theLivePreviewStepShowsBothStreamsAndGoesOnToStep2() {
        val host = install("max@example.com")
        // The camera's Wi-Fi as the app's sync keeps it (max's camera in data.json); the sync is not built yet.
        SharedPreferencesWifiCredentialStorage(app.preferences).saveCredentials("DASHCAM-0005", "road-cabin-0005")
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        // A snapshot of the callbacks registered so far; subtracting it later isolates the one
        // request that the preview screen adds.
        val watchers = shadowOf(connectivity).networkCallbacks.toSet()
        host.navController.navigate(R.id.onboardingLivePreviewIntro)
        screen<OnboardingLivePreviewIntroBinding>(host).continueButton.performClick()
        val binding = screen<OnboardingLivePreviewBinding>(host)
        // Continue stays hidden until both streams play.
        assertEquals(View.GONE, binding.continueButton.visibility)

        // No camera is here: its two streams come from a stand-in source (silence, its sound off) instead of the RTSP one.
        val model = ViewModelProvider(host.childFragmentManager.primaryNavigationFragment!!)[LivePreviewViewModel::class.java]
        listOf(model.roadPlayer2, model.cabinPlayer2).forEach {
            // With audio tracks disabled, the silent source only has to supply playable media.
            it.trackSelectionParameters = it.trackSelectionParameters.buildUpon().setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, true).build()
            it.setMediaSource(SilenceMediaSource(600_000_000L))
        }
        // The screen asks to join the camera's Wi-Fi as it opens; the system answers.
        until("the camera network request") { shadowOf(connectivity).networkCallbacks.size > watchers.size }
        (shadowOf(connectivity).networkCallbacks - watchers).single().onAvailable(connectivity.activeNetwork!!)

        // The players run on the clock, which moves only as the test lets time pass.
        until("both streams") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); model.roadPlayer2.isPlaying && model.cabinPlayer2.isPlaying }
        assertEquals(View.VISIBLE, binding.continueButton.visibility)
        val cameras = binding.cameraViewContainer
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), listOf(cameras.roadPlayerView.visibility, cameras.cabinPlayerView.visibility))
        // The road view is bound to the model's own road player, not to a copy.
        assertEquals(model.roadPlayer2, cameras.roadPlayerView.player)
        binding.continueButton.performClick()
        assertEquals(R.id.installationStep2Fragment, host.navController.currentDestination!!.id)
    }

    @Test
    fun theProfileAndTheCamerasProvisioningChooseTheNextScreen() {
        // The fragment is whichever screen is primary right after install, which is the first
        // screen of the graph.
        val fragment = install("max@example.com").childFragmentManager.primaryNavigationFragment as BaseFragment
        val activity = fragment.requireActivity()
        // The handler is built directly from the module, with the same CameraPreferences the app
        // reads.
        val handler = OnboardingHandlersModule().provideVehicleSettingsHandler(app, CameraPreferences(app))
        val gson = GsonFactory.createGson()
        fun profile(status: String) = gson.fromJson("{\"enrollment_status\": \"$status\"}", Profile::class.java)
        // A null state yields an empty vehicle list; any other value gives one vehicle, 5005, in
        // that provisioning state.
        fun vehicles(state: String?) = gson.fromJson(if (state == null) "{\"vehicles\": []}" else
            "{\"vehicles\": [{\"short_vehicle_id\": 5005, \"tag_product_type\": \"DRIVESCAPE\", \"provisioning_state\": \"$state\"}]}",
            VehiclesResponse::class.java)

        // A PENDING enrollment starts BrickWallActivity.
        ProfileObserver(fragment, handler, app).onProfileReceived(profile("PENDING"))
        assertEquals(BrickWallActivity::class.java.name, started(activity))
        // An INCOMPLETE provisioning starts BePatientActivity.
        VehiclesObserver(fragment.hostActivity).onVehiclesReceived(vehicles("INCOMPLETE"))
        assertEquals(BePatientActivity::class.java.name, started(activity))
        // With no vehicles, no activity is started, so started returns null.
        VehiclesObserver(fragment.hostActivity).onVehiclesReceived(vehicles(null))
        assertEquals(null, started(activity))

        // Enabled but not onboarded yet: the after-installation note, then the vehicle check.
        app.preferences.edit().putBoolean("IS_USER_ONBOARDED_KEY", false).commit()
        ProfileObserver(fragment, handler, app).onProfileReceived(profile("ENABLED"))
        val note = ShadowAlertDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.feedback_after_installation_title), shadowOf(note).title.toString())
        // The negative button dismisses the note, and the vehicle check then opens the main screen
        // asynchronously.
        note.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        var next: String? = null
        until("the main screen") { next = next ?: started(activity); next != null }
        assertEquals(MainActivity::class.java.name, next)
    }
}
