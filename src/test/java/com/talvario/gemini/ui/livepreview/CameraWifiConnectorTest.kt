/*
 * Checks CameraWifiConnector against Robolectric's ConnectivityManager. connect reads the
 * credentials from storage backed by SharedPreferences, registers a network request and reports
 * its progress through getStatus(). The tests drive the registered callback by hand. They check
 * the status, the network bound to the process and which callbacks remain registered.
 */
package com.talvario.gemini.ui.livepreview

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import androidx.test.core.app.ApplicationProvider
import com.talvario.gemini.ui.livepreview.credentials.SharedPreferencesWifiCredentialStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Live preview (job M): joining the camera's own Wi-Fi with the credentials the app keeps, and
 * binding the process to it while connected.
 */
@RunWith(RobolectricTestRunner::class)
class CameraWifiConnectorTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
    /**
     * JUnit builds a new instance for each test and Robolectric resets the application, so each
     * test starts with no saved credentials.
     */
    private val storage = SharedPreferencesWifiCredentialStorage(app.getSharedPreferences("camera_wifi", Context.MODE_PRIVATE))
    private val connector = CameraWifiConnector(connectivity, storage)

    @Test
    fun theCamerasWifiIsJoinedAndTheProcessBoundToItUntilDisconnected() {
        storage.saveCredentials("DriveScape-0001", "camera-pass")

        connector.connect()
        assertEquals(PreviewConnectionState.CONNECTING, connector.getStatus().value)
        // single() also checks that connect registered exactly one request.
        val requested = shadowOf(connectivity).networkCallbacks.single()
        // The shadow's default active network is handed to the callback as the camera's network.
        val camera = connectivity.activeNetwork!!
        requested.onAvailable(camera)

        assertEquals(PreviewConnectionState.CONNECTED, connector.getStatus().value)
        assertEquals(camera, connectivity.boundNetworkForProcess)

        connector.disconnect()
        assertEquals(PreviewConnectionState.NOT_CONNECTED, connector.getStatus().value)
        // disconnect both unbinds the process and unregisters the request.
        assertNull(connectivity.boundNetworkForProcess)
        assertTrue(shadowOf(connectivity).networkCallbacks.isEmpty())
    }

    @Test
    fun withoutCredentialsNothingIsRequested() {
        connector.connect()

        assertEquals(PreviewConnectionState.NO_CREDENTIALS, connector.getStatus().value)
        assertTrue(shadowOf(connectivity).networkCallbacks.isEmpty())
    }

    @Test
    fun aCameraNetworkThatIsNotFoundOrLostEndsTheConnection() {
        storage.saveCredentials("DriveScape-0001", "camera-pass")
        connector.connect()
        val requested = shadowOf(connectivity).networkCallbacks.single()

        // A request that finds no network ends in UNAVAILABLE.
        requested.onUnavailable()
        assertEquals(PreviewConnectionState.UNAVAILABLE, connector.getStatus().value)

        requested.onAvailable(connectivity.activeNetwork!!)
        // A network that becomes available and is then lost leaves the process unbound, and the
        // status is NOT_CONNECTED rather than UNAVAILABLE.
        requested.onLost(connectivity.activeNetwork!!)
        assertEquals(PreviewConnectionState.NOT_CONNECTED, connector.getStatus().value)
        assertNull(connectivity.boundNetworkForProcess)
    }
}
