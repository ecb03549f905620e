/*
 * Builds FilterEngineOneCmt over a dynamic proxy of FilterEngineManager that records each call as
 * its method name and arguments, so the tests assert on the exact sequence of calls. A feature
 * flag chooses the path. With collecting on, setRate only moves the DrivingStateHolder between
 * DRIVING and NOT_DRIVING; with it off, the rate goes to the manager. Reconfiguration is checked
 * for skipping repeated settings and for retrying a setting after a refused attempt.
 */
package com.talvario.sdk

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.driving.DrivingState
import app.sensing.DrivingStateHolder
import app.sensing.FilterEngineConfig
import app.sensing.FilterEngineManager
import com.talvario.sdk.internal.engine.FilterEngineOneCmt
import com.talvario.sdk.internal.featureflags.FeatureFlags
import com.talvario.sdk.internal.types.FilterEngineException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The SDK's filter engine over the sensor engine: the rate picks the driving state while the
 * engine collects, and the engine is reconfigured only when the configuration changed.
 */
@RunWith(RobolectricTestRunner::class)
class FilterEngineOneCmtTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /** The engine's filter engine, as calls "name args"; reconfigure fails while [failing]. */
    private val calls = CopyOnWriteArrayList<String>()
    private var failing = false
    /**
     * Default interface methods are answered with null and never recorded, so only abstract calls
     * land in calls. A config argument is rendered as higherAccuracyLoc/cmtSetting, for example
     * true/{"a":1}.
     */
    private val manager = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(FilterEngineManager::class.java)) { _, method, args ->
        if (method.isDefault) return@newProxyInstance null
        calls.add(method.name + " " + args.orEmpty().joinToString { if (it is FilterEngineConfig) "${it.higherAccuracyLoc}/${it.cmtSetting}" else "$it" })
        // The call is recorded before this throw, so a refused reconfigure still shows up in
        // calls. The engine must turn the failure into FilterEngineException.
        if (method.name == "reconfigure" && failing) throw IllegalStateException("refused")
        null
    } as FilterEngineManager

    /**
     * Restarts the fixture and seeds a private preferences file with the JSON that
     * FeConfigFactoryImpl reads, so every recorded config carries {"a":1} as its cmtSetting.
     */
    private fun filterEngine(collecting: Boolean, drivingState: DrivingStateHolder = DrivingStateHolder()): FilterEngineOneCmt {
        SdkFixture.restart(context)
        // The SDK's own preferences take the backend's settings as they arrive; these stay put.
        val settings = context.getSharedPreferences("fe-settings", Context.MODE_PRIVATE)
        settings.edit().putString("filterengine_config_json", "{\"a\":1}").commit()
        return FilterEngineOneCmt(manager, FeConfigFactoryImpl(settings), object : FeatureFlags { override val dataCollectionOneCmt = collecting }, drivingState)
    }

    @Test
    fun rateSetsTheDrivingStateWhileTheEngineCollects() {
        val drivingState = DrivingStateHolder()
        val fe = filterEngine(collecting = true, drivingState = drivingState)
        fe.setRate(10)
        assertEquals(DrivingState.DRIVING, drivingState.getFlow().value)
        fe.setRate(0)
        assertEquals(DrivingState.NOT_DRIVING, drivingState.getFlow().value)
        // The manager saw no call: while collecting, the rate stays with the driving state.
        assertEquals(emptyList<String>(), calls)
    }

    @Test
    fun rateGoesToTheFilterEngineOtherwise() {
        filterEngine(collecting = false).setRate(10)
        assertEquals(listOf("setRate 10"), calls)
    }

    @Test
    fun engineIsReconfiguredOnlyWhenTheConfigurationChanges() {
        val fe = filterEngine(collecting = false)
        // The repeated true is skipped and the switch to false goes through, which gives two
        // recorded calls.
        fe.reconfigureFilterEngineIfNecessary(true)
        fe.reconfigureFilterEngineIfNecessary(true)
        fe.reconfigureFilterEngineIfNecessary(false)
        assertEquals(listOf("reconfigure true/{\"a\":1}", "reconfigure false/{\"a\":1}"), calls)

        failing = true
        assertThrows(FilterEngineException::class.java) { fe.reconfigureFilterEngineIfNecessary(true) }
        failing = false
        fe.reconfigureFilterEngineIfNecessary(true)
        assertEquals("reconfigure true/{\"a\":1}", calls.last())
        // The four calls are true, false, the refused true and the retried true. The retry proves
        // that a failed attempt was not remembered as applied.
        assertEquals(4, calls.size)
    }
}
