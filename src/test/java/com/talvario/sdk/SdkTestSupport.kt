package com.talvario.sdk

import android.content.ComponentName
import android.content.Context
import android.os.Looper
import android.provider.Settings
import com.talvario.sdk.types.ServiceConfiguration
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.nio.file.Path
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import androidx.work.testing.WorkManagerTestInitHelper
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer

/**
 * The stand-in backend and Sdk.init (with the tests' SDK graph), once per test run: the SDK, like
 * the app, is set up once per process.
 */
object SdkFixture {
    val server: BackendServer by lazy { BackendServer.start(0, Path.of("stubs/backend/data.json")) }

    fun init(context: Context) {
        if (!Sdk.isInitialized()) {
            // The app hands WorkManager its configuration (Configuration.Provider); here the
            // test helper does.
            WorkManagerTestInitHelper.initializeTestWorkManager(context)
            // CmtCore takes one initialize per process; other tests of this run may have used it.
            Class.forName("com.talvario.mobilesdk.core.internal.init.CoreInitializerKt")
                .getDeclaredField("initialized")
                .apply { isAccessible = true }
                .let { (it.get(null) as AtomicBoolean).set(false) }
            Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "9774d56d682e549c")
            Sdk.init(context, TestServiceConfiguration(context, server.url()), TestSdkComponent.FACTORY)
        }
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
