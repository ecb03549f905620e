/*
 * Tests the SDK code around the sensor engine, using a recording engine that keeps each enable
 * call and a recording sink that keeps each pushed name and JSON. SensorEngineEnablerImpl follows
 * the authentication manager and switches the engine. SwitchingTupleSink holds entries until the
 * engine extension is enabled, then forwards them to the test filter engine. TupleWriterImpl
 * writes tuples through ConfigTupleFactoryImpl, and AppAnalyticsManager stamps session events.
 * Each test calls SdkFixture.restart first, so the SDK singletons belong to this test's
 * application, and tests that start coroutines cancel their own scope at the end.
 */
package com.talvario.sdk

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.sensing.CrashManager
import app.sensing.FilterEngineManager
import app.sensing.HardBrakeDetector2
import app.sensing.IdProvider
import app.sensing.LoggerSink
import app.sensing.ManualStateManager
import app.sensing.NetworkErrorExtractor
import app.sensing.PermissionsManager
import app.sensing.RecordingManager
import app.sensing.SdkConfiguration
import app.sensing.SdkVersions
import app.sensing.SensorEngine
import app.sensing.SensorEngineConfig
import app.sensing.SensorPlayback
import app.sensing.SensorRecorder
import app.sensing.TickFileUploadManager
import com.talvario.mobilesdk.core.api.CmtCore
import com.talvario.sdk.cms.CmsProvider
import com.talvario.sdk.internal.onecmt.SensorEngineEnablerImpl
import com.talvario.sdk.internal.onecmt.SensorEngineExtImpl
import com.talvario.sdk.internal.tuplewriter.SwitchingTupleSink
import com.talvario.sdk.internal.tuplewriter.TupleSink
import com.talvario.sdk.tuple.NetworkActivityTuple
import com.talvario.sdk.tuple.StartStopTuple
import com.talvario.sdk.types.AppAnalyticsEvent
import com.talvario.sdk.util.Sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The SDK's side of the sensor engine: the engine is switched on while a user is signed in, the
 * trip data waits in a cache until then, and tuples go into it as named JSON.
 */
@RunWith(RobolectricTestRunner::class)
class SensorEngineSdkSideTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /** The engine as the SDK sees it; only enableSensorEngine is used here. */
    private class Engine : SensorEngine {
        // Keeps each enableSensorEngine argument in call order. The calls come from
        // Dispatchers.Default threads while waitFor reads the list on the test thread, hence the
        // concurrent list.
        val enables = CopyOnWriteArrayList<Boolean>()
        override fun initialize(context: Context, httpClient: OkHttpClient, idProvider: IdProvider, logger: LoggerSink,
            sensorEngineConfiguration: SensorEngineConfig, networkErrorExtractor: NetworkErrorExtractor, sdkVersions: SdkVersions,
            sdkConfiguration: SdkConfiguration) = Unit
        override suspend fun enableSensorEngine(enabled: Boolean) { enables.add(enabled) }
        // Every other member throws, so any unexpected use of the engine by the code under test
        // fails the test instead of passing quietly.
        override val crashManager: CrashManager get() = throw UnsupportedOperationException()
        override val permissionsManager: PermissionsManager get() = throw UnsupportedOperationException()
        override val recordingManager: RecordingManager get() = throw UnsupportedOperationException()
        override val sensorRecorder: SensorRecorder get() = throw UnsupportedOperationException()
        override val hardBrakeDetector: HardBrakeDetector2 get() = throw UnsupportedOperationException()
        override val filterEngineManager: FilterEngineManager get() = throw UnsupportedOperationException()
        override val tickFileUploadManager: TickFileUploadManager get() = throw UnsupportedOperationException()
        override val manualStateManager: ManualStateManager get() = throw UnsupportedOperationException()
        override val sensorPlayback: SensorPlayback get() = throw UnsupportedOperationException()
    }

    /**
     * Each push adds one name and one JSON string, so names[i] describes json[i]. Locations are
     * kept under the name "location".
     */
    private class Pushes : TupleSink {
        val names = CopyOnWriteArrayList<String>()
        val json = CopyOnWriteArrayList<String>()
        override fun pushJSON(name: String, entity: String) { names.add(name); json.add(entity) }
        override fun pushJSONListEntry(name: String, entry: String) { names.add(name); json.add(entry) }
        override fun pushLocationAsJSON(location: String, gps: Boolean) { names.add("location"); json.add(location) }
    }

    /**
     * Polls every 20 ms for at most 10 s, then fails with the given text. It never runs the main
     * looper, so the condition must be met by background threads.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
        }
    }

    @Test
    fun engineIsEnabledWhileAUserIsSignedIn() {
        SdkFixture.restart(context)
        val engine = Engine()
        // SupervisorJob keeps one failing child from cancelling the rest, and Dispatchers.Default
        // runs the enabler off the test thread.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        SensorEngineEnablerImpl(CmtCore.authenticationManager, SensorEngineExtImpl(engine)).runIn(scope)
        // With nobody signed in, the enabler reports false exactly once. Comparing the whole list
        // also rules out repeated calls.
        waitFor("the signed-out state") { engine.enables == listOf(false) }

        signIn(context, "dana@example.com")
        // The list grows one value per change (false, then false and true), so a duplicate enable
        // would fail the comparison.
        waitFor("the engine enabled") { engine.enables == listOf(false, true) }
        signOut(context)
        waitFor("the engine disabled") { engine.enables == listOf(false, true, false) }
        // Cancelling stops the enabler from watching sign-ins after this test.
        scope.cancel()
    }

    @Test
    fun tripDataWaitsUntilTheEngineIsEnabled() {
        SdkFixture.restart(context)
        val ext = SensorEngineExtImpl(Engine())
        val filterEngine = TestSdkComponent.FILTER_ENGINE
        filterEngine.listEntries.clear()
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        // runIn starts the sink's switching in the scope. Until the extension is enabled, entries
        // go to its cache and not to the filter engine.
        val sink = SwitchingTupleSink(ext, filterEngine).apply { runIn(scope) }

        sink.pushJSONListEntry("tag_ota", "{\"n\":1}")
        // Nothing reaches the filter engine while the engine is off.
        assertTrue(filterEngine.listEntries.isEmpty())
        runBlocking { ext.enableSensorEngine(true) }
        // The cached entry is delivered asynchronously after enabling, as the string "name entry",
        // which is why the test waits.
        waitFor("the cached entry") { filterEngine.listEntries == listOf("tag_ota {\"n\":1}") }
        sink.pushJSONListEntry("tag_ota", "{\"n\":2}")
        // Checked without waiting: once the engine is enabled, a push reaches the filter engine
        // before pushJSONListEntry returns.
        assertEquals(listOf("tag_ota {\"n\":1}", "tag_ota {\"n\":2}"), filterEngine.listEntries)
        scope.cancel()
    }

    @Test
    fun tripStartIsWrittenWithTheSdkState() {
        SdkFixture.restart(context)
        val pushes = Pushes()
        // Built from the SDK singletons that restart just set up.
        val configTuples = ConfigTupleFactoryImpl(UserManager.get(context), AppConfiguration.getConfiguration(context), Sp.get(context),
            Sp.getPersisted(context), CmsProvider(context), context)
        val writer = TupleWriterImpl(InternalConfigExtensionsImpl(context), pushes, context, configTuples)

        writer.record(StartStopTuple.getInterruptedStop("drive-1"))
        // A tick upload records no network activity where the platform counts no traffic.
        writer.record(NetworkActivityTuple.getTuple())

        // The writer follows the start_stop entry with an sdk_config entry, and the network
        // activity tuple adds nothing.
        assertEquals(listOf("start_stop", "sdk_config"), pushes.names)
        assertTrue(pushes.json[0], pushes.json[0].contains("drive-1"))
        assertTrue(pushes.json[1], pushes.json[1].contains("\"bt_persistent_scan\""))
    }

    @Test
    fun aUiSessionStampsItsStartAndItsEventsWithItsId() {
        SdkFixture.restart(context)
        // TUPLES lives for the whole process, so it is cleared to leave only this test's events.
        TestSdkComponent.TUPLES.tuples.clear()
        val analytics = AppAnalyticsManager(context)

        analytics.logAppDidEnterForeground()
        analytics.logCustomEvent("drives", "open_drive", null, null, null)
        analytics.logAppDidExitForeground()

        val events = TestSdkComponent.TUPLES.tuples.filterIsInstance<AppAnalyticsEvent>()
        // The events come in call order: session start, the custom event, session end.
        assertEquals(listOf("cmt_start_session", "open_drive", "cmt_end_session"), events.map { it.action })
        assertNotNull(events[0].uiSessionId)
        // A distinct list holding only the first event's id means all three events carry the same
        // session id.
        assertEquals(listOf(events[0].uiSessionId), events.map { it.uiSessionId }.distinct())
    }
}
