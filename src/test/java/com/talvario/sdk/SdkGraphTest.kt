package com.talvario.sdk

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.sensing.SensorEngineHolder
import com.talvario.sdk.internal.di.DaggerSdkComponent
import org.junit.After
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Sdk.init with the SDK's own graph (DaggerSdkComponent): the sensor engine is built, and a
 * sign-in switches it on. Its watchers stay in GlobalScope, so this test runs in a JVM of its own (pom.xml).
 */
@RunWith(RobolectricTestRunner::class)
class SdkGraphTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() {
        SensorEngineHolder._sensorEngineComponent = null
    }

    private fun purge() =
        WorkManager.getInstance(context).getWorkInfosForUniqueWork("TickFilePurgeWorker").get().lastOrNull()?.state

    @Test
    fun initBuildsTheEngineAndASignInEnablesIt() {
        SdkFixture.restart(context, DaggerSdkComponent.factory())
        assertNotNull(SensorEngineHolder._sensorEngineComponent)
        assertNotEquals(WorkInfo.State.ENQUEUED, purge())

        signIn(context, "dana@example.com")

        // Enabled, the engine keeps the filter engine's tick files purged.
        val end = System.currentTimeMillis() + 10_000
        while (purge() != WorkInfo.State.ENQUEUED) {
            check(System.currentTimeMillis() < end) { "the engine was not enabled" }
            Thread.sleep(20)
        }
    }
}
