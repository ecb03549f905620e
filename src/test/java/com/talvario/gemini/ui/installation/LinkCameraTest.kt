package com.talvario.gemini.ui.installation

import android.app.AlertDialog
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import app.ui.binding.LinkDrivescapeOptionsFragmentBinding
import app.ui.binding.ManualDeviceProvisioningFragmentBinding
import app.ui.binding.OnboardingProcessBinding
import app.ui.binding.ScanDeviceProvisioningBinding
import app.util.QrCodeParser
import androidx.core.os.bundleOf
import com.talvario.gemini.BlueBellDemoApplication
import com.talvario.gemini.GetStartedActivity
import com.talvario.gemini.InstallGeminiActivity
import com.talvario.gemini.RxEventBus
import com.talvario.gemini.ShadowSdkInit
import com.talvario.gemini.dashcam.R
import com.talvario.gemini.types.VehiclesResponse
import com.talvario.sdk.SdkFixture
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
 * Linking the camera from GetStartedActivity's graph: the onboarding start, the linking options,
 * then the manual entry (or a scanned code), which sets the cellular tag on the stand-in backend.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = BlueBellDemoApplication::class,
    shadows = [ShadowSdkInit::class],
    instrumentedPackages = ["com.talvario.sdk"]
)
class LinkCameraTest {
    private val app get() = ApplicationProvider.getApplicationContext<BlueBellDemoApplication>()

    private fun until(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "$what did not happen" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun getStarted(email: String): NavHostFragment {
        connectWifi(app)
        signIn(app, email)
        app.preferences.edit().putBoolean("IS_TUTORIAL_COMPLETED_KEY", true).commit()
        val activity = Robolectric.buildActivity(GetStartedActivity::class.java).setup().get()
        until("the vehicles") { RxEventBus.currentValue(VehiclesResponse::class.java).isPresent }
        networkUp()
        return activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
    }

    /** Tells the app's network callbacks (its internet monitor) that the Wi-Fi is up, as Android does. */
    private fun networkUp() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork!!) }
    }

    private fun <T> screen(host: NavHostFragment): T {
        shadowOf(Looper.getMainLooper()).idle()
        @Suppress("UNCHECKED_CAST")
        return host.childFragmentManager.primaryNavigationFragment as T
    }

    private fun lastDialog() = ShadowAlertDialog.getLatestDialog() as AlertDialog

    @Test
    fun aManuallyEnteredCameraIsLinkedAndTheInstallationOpens() {
        val host = getStarted("lee@example.com")
        (screen<com.talvario.gemini.ui.lte.OnBoardingProcessFragment>(host).binding as OnboardingProcessBinding).continueButton.performClick()
        assertEquals(R.id.linkingOptionsFragment, host.navController.currentDestination!!.id)
        (screen<DriveScapeLinkingOptionsFragment>(host).binding as LinkDrivescapeOptionsFragmentBinding).butEnterManually.performClick()

        val manual = screen<ManualLinkingFragment>(host)
        val form = manual.binding as ManualDeviceProvisioningFragmentBinding
        form.tagMacAddress.setText("aabbcc000004")
        form.activationCode.setText("0a1b2c3d4e5f6789")
        assertEquals("AA:BB:CC:00:00:04", form.tagMacAddress.text.toString())
        assertEquals("0A1B-2C3D-4E5F-6789", form.activationCode.text.toString())
        form.contButton.performClick()

        until("the linking") { SdkFixture.server.state().tagOfVehicle(5003) != null }
        assertEquals("aa:bb:cc:00:00:04", SdkFixture.server.state().tagOfVehicle(5003))
        until("the success dialog") { ShadowAlertDialog.getLatestDialog()?.isShowing == true }
        lastDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(manual.requireActivity()).nextStartedActivity
        assertEquals(InstallGeminiActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun anAccountWhoseCameraIsLinkedGoesStraightToTheInstallation() {
        val host = getStarted("max@example.com")
        val start = screen<com.talvario.gemini.ui.lte.OnBoardingProcessFragment>(host)
        (start.binding as OnboardingProcessBinding).continueButton.performClick()
        val next = shadowOf(start.requireActivity()).nextStartedActivity
        assertEquals(InstallGeminiActivity::class.java.name, next.component!!.className)
    }

    /** What a scanned code does (QRCodeFragment's result): the linking form opens filled in with its tma and ac. */
    @Test
    fun aScannedCodeFillsTheFormAndTheServersRefusalIsShownInWords() {
        val host = getStarted("kim@example.com")
        host.navController.navigate(R.id.linkingOptionsFragment)
        (screen<DriveScapeLinkingOptionsFragment>(host).binding as LinkDrivescapeOptionsFragmentBinding).butScanQrcode.performClick()
        assertTrue(screen<Any>(host) is QRCodeFragment)
        val code = QrCodeParser.parseQueryParams("https://example.com/link?tma=aabbcc000002&ac=ffffeeeeddddcccc")
        host.navController.navigate(R.id.lteScanProvisioningFragment, bundleOf("tagMacAddress" to code["tma"], "activationCode" to code["ac"]))

        val scan = screen<ScanLinkingFragment>(host)
        val form = scan.binding as ScanDeviceProvisioningBinding
        assertEquals("AA:BB:CC:00:00:02", form.tagMacAddress.text.toString())
        assertEquals("FFFF-EEEE-DDDD-CCCC", form.activationCode.text.toString())
        assertTrue(form.contButton.isEnabled)
        form.contButton.performClick()
        until("the error dialog") { ShadowAlertDialog.getLatestDialog()?.isShowing == true }
        assertEquals(app.getString(R.string.incorrect_activation_code), shadowOf(lastDialog()).message.toString())
        assertTrue(form.contButton.isEnabled)
        assertEquals(null, SdkFixture.server.state().tagOfVehicle(5004))

        val handler = scan.provisioningHandler
        assertEquals(R.string.bad_request, handler.getLinkErrorMessageRes("BAD_REQUEST"))
        assertEquals(R.string.unknown_tag, handler.getLinkErrorMessageRes("UNKNOWN_TAG"))
        assertEquals(R.string.tag_already_in_use, handler.getLinkErrorMessageRes("TAG_ALREADY_IN_USE"))
        assertEquals(R.string.vehicleid_not_in_allowlist, handler.getLinkErrorMessageRes("VEHICLEID_NOT_IN_ALLOWLIST"))
        assertEquals(R.string.unknown_linking_error, handler.getLinkErrorMessageRes("timeout"))
    }
}
