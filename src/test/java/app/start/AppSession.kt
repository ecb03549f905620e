package app.start

import android.app.NotificationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.provider.Settings
import java.io.BufferedReader
import java.io.InputStreamReader
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import com.talvario.gemini.BlueBellDemoApplication

/**
 * The app's session for StartApp, inside Robolectric's sandbox: launches the app from its manifest
 * and runs the commands read from standard input until quit or the end of the input. (Not a test:
 * surefire leaves classes that are not named *Test alone.)
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The application the manifest names (the other tests run with the plain one).
@Config(application = BlueBellDemoApplication::class)
class AppSession {
    /**
     * What every phone has and Robolectric's lacks: an ANDROID_ID, a Wi-Fi network that reaches the
     * internet, and the app's process name in its ApplicationInfo (WorkManager runs work only in that process);
     * as on Android 13 and later, the app's notifications are off until it is allowed to post them.
     */
    private fun phone() {
        val app = RuntimeEnvironment.getApplication()
        app.applicationInfo.processName = app.packageName
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "9774d56d682e549c")
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
    }

    @Test
    fun run() {
        phone()
        val driver = AppDriver(System.out)
        driver.launch()
        driver.printScreen()
        val input = BufferedReader(InputStreamReader(System.`in`))
        while (true) {
            val line = input.readLine() ?: break
            if (!driver.run(line)) break
        }
    }
}
