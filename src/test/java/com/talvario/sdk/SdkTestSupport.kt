package com.talvario.sdk

import android.content.ComponentName
import android.content.Context
import android.os.Looper
import android.provider.Settings
import com.talvario.sdk.types.AuthPinRequest
import com.talvario.sdk.types.RequestPinRequest
import com.talvario.sdk.types.ServiceConfiguration
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.nio.file.Path
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import androidx.work.testing.WorkManagerTestInitHelper
import com.talvario.sdk.util.Sp
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import stubs.backend.BackendServer

/**
 * The stand-in backend, and the SDK started as the app starts it (Sdk.init with the tests' SDK
 * graph). The SDK is set up once per process and keeps its parts in static fields; Robolectric
 * gives each test a new application, so each test starts the SDK as a new process would, after
 * clearing those fields (and CmtCore's one-initialize flag) the way a process restart does.
 */
object SdkFixture {
    val server: BackendServer by lazy { BackendServer.start(0, Path.of("stubs/backend/data.json")) }

    private val singletons = mapOf(
        "com.talvario.sdk.Sdk" to listOf("initialized"),
        "com.talvario.sdk.SdkComponentImpl" to listOf("instance"),
        "com.talvario.sdk.AppConfiguration" to listOf("instance"),
        "com.talvario.sdk.InternalConfiguration" to listOf("instance"),
        "com.talvario.sdk.UserManager" to listOf("instance"),
        "com.talvario.sdk.PassThruRequester" to listOf("instance", "sharedClient"),
        "com.talvario.sdk.VehicleDb" to listOf("instance"),
        "com.talvario.sdk.CircuitBreaker" to listOf("instance"),
        "com.talvario.sdk.Clock" to listOf("instance"),
        "com.talvario.sdk.ConfigFetcher" to listOf("instance"),
        "com.talvario.sdk.Fe" to listOf("instance"),
        "com.talvario.sdk.DeviceEventsManager" to listOf("instance"),
        "com.talvario.sdk.ConnectionManager" to listOf("instance"),
        "com.talvario.sdk.CoreProfileDataStoreSharedPrefs" to listOf("instance"),
        "com.talvario.sdk.util.Sp" to listOf("appContext"),
        "com.talvario.sdk.TagDb" to listOf("instance"),
        "com.talvario.sdk.TagStatusManager" to listOf("instance"),
        "com.talvario.sdk.TagConnectionStatusObserver" to listOf("instance"),
        "com.talvario.sdk.BatteryMonitor" to listOf("instance"),
        "com.talvario.sdk.StandbyModeManager" to listOf("instance"),
        "com.talvario.sdk.TagController" to listOf("instance"),
        "com.talvario.sdk.SvrTagHandler" to listOf("instance"),
        "com.talvario.sdk.DriveDb" to listOf("instance"),
        "com.talvario.sdk.CurrentTripRecorder" to listOf("instance"),
        "com.talvario.sdk.StillnessDetector" to listOf("instance"),
        "com.talvario.sdk.ServiceManager" to listOf("instance"),
        "com.talvario.sdk.ServiceWatchdog" to listOf("instance"),
        "com.talvario.sdk.AnomalyChecker" to listOf("instance"),
        "com.talvario.sdk.FleetScheduleManager" to listOf("instance"),
        "com.talvario.sdk.Syncher" to listOf("instance"),
        "com.talvario.sdk.InternalConfiguration" to listOf("instance"),
    )

    fun init(context: Context) {
        if (Sdk.isInitialized() && started === context) {
            return
        }
        restart(context)
    }

    /**
     * Starts the SDK again, as the app does when its process starts again.
     */
    fun restart(context: Context, graph: com.talvario.sdk.internal.di.SdkComponent.Factory = TestSdkComponent.FACTORY,
                configuration: ServiceConfiguration = TestServiceConfiguration(context, server.url())) {
        CLog.reset()
        // The anomaly checker of the test before stops listening (its thread ends with that test).
        AnomalyChecker::class.java.getDeclaredField("instance").apply { isAccessible = true }.get(null)?.let { old ->
            val receiver = AnomalyChecker::class.java.getDeclaredField("broadcastReceiver").apply { isAccessible = true }.get(old)
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context)
                .unregisterReceiver(receiver as android.content.BroadcastReceiver)
        }
        // A drive manager left by an app test stops listening, and its drive flag goes with it.
        DriveManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.get(null)?.let { (it as DriveManager).release() }
        CmtService::class.java.getDeclaredField("inDrive").apply { isAccessible = true }.setBoolean(null, false)
        for ((className, fields) in singletons) {
            for (name in fields) {
                val field = Class.forName(className).getDeclaredField(name).apply { isAccessible = true }
                field.set(null, if (field.type == Boolean::class.javaPrimitiveType) false else null)
            }
        }
        Class.forName("com.talvario.mobilesdk.core.internal.init.CoreInitializerKt")
            .getDeclaredField("initialized")
            .apply { isAccessible = true }
            .let { (it.get(null) as AtomicBoolean).set(false) }
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "9774d56d682e549c")
        // The app hands WorkManager its configuration (Configuration.Provider); here the test
        // helper does.
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        Sdk.init(context, configuration, graph)
        started = context
    }

    private var started: Context? = null
}

/**
 * Gives the device a Wi-Fi network that reaches the internet (Robolectric's has no capabilities).
 */
fun connectWifi(context: Context) {
    val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val capabilities = ShadowNetworkCapabilities.newInstance()
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
}

/**
 * Signs the user in through UserManager with the PIN the stand-in backend issued (signing out
 * whoever was signed in).
 */
fun signIn(context: Context, email: String) {
    val users = UserManager.get(context)
    if (users.isAuthenticated) signOut(context)
    Recorder<Any>().also { users.requestPin(RequestPinRequest.withEmail(email), it) }.single()
    val pin = SdkFixture.server.state().pinFor(email)
    Recorder<Any>().also { users.authenticatePin(AuthPinRequest(pin).withEmail(email), it) }.single()
}

/**
 * Signs out locally and waits until the SDK sees it.
 */
fun signOut(context: Context) {
    val users = UserManager.get(context)
    users.deauthorizeLocal()
    val end = System.currentTimeMillis() + 10_000
    while (users.isAuthenticated) {
        check(System.currentTimeMillis() < end) { "still signed in" }
        Thread.sleep(10)
    }
}

class TestServiceConfiguration(private val context: Context, private val endpoint: String) : ServiceConfiguration() {
    override fun getCmtApiKey() = "test-api-key"
    override fun getEndpoint() = endpoint
    override fun getTripRecordingService() = ComponentName(context, CmtService::class.java)
    override fun getAnomalyReceiver() = ComponentName(context, CmtService::class.java)
    override fun isReleaseMode() = false
}

/**
 * Collects what an SDK call reports; await runs the main looper (where answers to main-thread
 * callers arrive) until the call finished.
 */
class Recorder<T : Any> : Observer<T> {
    val items = mutableListOf<T>()
    var error: Throwable? = null
    private val done = CountDownLatch(1)

    override fun onSubscribe(d: Disposable) {}
    override fun onNext(t: T) { items += t }
    override fun onError(e: Throwable) { error = e; done.countDown() }
    override fun onComplete() { done.countDown() }

    fun await(): Recorder<T> {
        val end = System.currentTimeMillis() + 15_000
        while (!done.await(10, TimeUnit.MILLISECONDS)) {
            shadowOf(Looper.getMainLooper()).idle()
            check(System.currentTimeMillis() < end) { "no answer within 15 s" }
        }
        shadowOf(Looper.getMainLooper()).idle()
        return this
    }

    /**
     * For subscriptions that never complete: runs the main looper until the condition holds.
     */
    fun awaitUntil(condition: () -> Boolean): Recorder<T> {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            shadowOf(Looper.getMainLooper()).idle()
            check(System.currentTimeMillis() < end) { "condition not met within 15 s: $items" }
            Thread.sleep(10)
        }
        return this
    }

    fun single(): T {
        await()
        error?.let { throw AssertionError("failed: $it", it) }
        return items.single()
    }
}
