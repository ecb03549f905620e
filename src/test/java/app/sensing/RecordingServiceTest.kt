/*
 * Checks the recording service's lifecycle against an AppComponent built here and installed in
 * SensorEngineHolder. The start broadcast reaching RecordingServiceStarterReceiver starts
 * RecordingService, which holds a foreground notification while it runs and reports STARTED and
 * STOPPED through RecordingServiceController. Further tests check that
 * ForegroundServiceController2 starts the service through its local broadcast and stops it, that
 * the auto-exit setting queues a process exit on destroy, and that the wakeup receivers report
 * triggers only once an engine is installed. The holder is cleared after each test, so no engine
 * carries over.
 */
package app.sensing

import android.app.Application
import android.bluetooth.BluetoothProfile
import android.content.Intent
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import com.dratetec.mobilesdk.sensorengine.internal.service.RecordingService
import com.dratetec.mobilesdk.sensorengine.internal.service.RecordingServiceStarterReceiver
import com.dratetec.mobilesdk.sensorengine.internal.wakeup.WakeupBluetoothConnectivityReceiver
import com.dratetec.mobilesdk.sensorengine.internal.wakeup.WakeupGeofenceReceiver
import javax.inject.Provider
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RecordingServiceTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * JUnit creates a new test instance per test, so every counter and list in Engine starts
     * empty.
     */
    private val engine = Engine()

    @After
    fun forgetTheEngine() {
        // Clearing the holder lets the wakeup test begin with no engine installed.
        SensorEngineHolder._sensorEngineComponent = null
    }

    @Test
    fun theRecordingServiceHoldsTheForegroundWhileItRuns() {
        SensorEngineHolder._sensorEngineComponent = engine

        // The foreground service manager's broadcast reaches the starter receiver, which starts the service.
        RecordingServiceStarterReceiver().onReceive(app, Intent("com.dratetec.mobilesdk.sensorengine.ACTION_START_FOREGROUND"))
        // Takes the service intent the receiver started.
        val started = shadowOf(app).nextStartedService
        assertEquals(RecordingService::class.java.name, started.component!!.className)
        // Counts calls to SensorController.stop(); the receiver is expected to make exactly one.
        assertEquals(1, engine.serviceManager.stops)

        // The service is created with the intent the receiver sent and given start command flags 0
        // and start id 1.
        val service = Robolectric.buildService(RecordingService::class.java, started).create().startCommand(0, 1)
        val notification = shadowOf(service.get()).lastForegroundNotification
        assertNotNull(notification)
        // This is the id given to ForegroundNotificationConfig in Engine.
        assertEquals(4711, shadowOf(service.get()).lastForegroundNotificationId)
        assertEquals("tmo_foreground_service", notification.channelId)
        assertEquals(ServiceStatus.STARTED, engine.controller.status.value)

        service.destroy()
        assertEquals(ServiceStatus.STOPPED, engine.controller.status.value)
        // No process exit is queued when the auto-exit setting is absent.
        assertEquals(emptyList<Pair<Int, Long>>(), engine.exits.updates)
    }

    @Test
    fun theForegroundManagerStartsTheServiceThroughItsBroadcastAndStopsIt() {
        SensorEngineHolder._sensorEngineComponent = engine
        val manager = ForegroundServiceController2(engine.controller, LocalBroadcastManager.getInstance(app))

        // LocalBroadcastManager delivers through the main looper, so the start becomes visible
        // only after idling.
        manager.setEnabled(false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(RecordingService::class.java.name, shadowOf(app).nextStartedService.component!!.className)

        // start() is expected to stop the service.
        manager.start()
        assertEquals(RecordingService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        // Stopped, the manager no longer hears its own start broadcast until it is enabled again.
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("com.dratetec.mobilesdk.sensorengine.ACTION_START_FOREGROUND"))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun withAutoExitConfiguredTheProcessExitIsQueuedWhenTheServiceEnds() {
        SensorEngineHolder._sensorEngineComponent = engine
        // Sets the string "true" under the auto-exit key read through settingsFlow().
        engine.config.value = mapOf("debug_auto_exit_process" to "true")

        // No start intent is needed; creating and destroying the service is enough to reach the
        // exit.
        Robolectric.buildService(RecordingService::class.java).create().destroy()

        // The exit is expected as the single update(0, 3000L) call recorded by Exits.
        assertEquals(listOf(0 to 3000L), engine.exits.updates)
    }

    @Test
    fun wakeupsAreReportedToTheEngineOnceItIsInitialized() {
        // With no engine installed, the receiver records nothing.
        WakeupGeofenceReceiver().onReceive(app, Intent())
        assertTrue(engine.wakeups.triggers.isEmpty())

        SensorEngineHolder._sensorEngineComponent = engine
        WakeupGeofenceReceiver().onReceive(app, Intent())
        // An A2DP connection state change reporting STATE_CONNECTED.
        val connected = Intent("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED")
            .putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED)
        WakeupBluetoothConnectivityReceiver().onReceive(app, connected)
        // The same broadcast with STATE_CONNECTING is expected to report no trigger.
        WakeupBluetoothConnectivityReceiver().onReceive(app, Intent(connected).putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTING))

        assertEquals(listOf(TriggerType.GEOFENCE, TriggerType.BLUETOOTH_CONNECT), engine.wakeups.triggers)
        // Exactly one SensorLifecycle.start() is expected across these receiver calls.
        assertEquals(1, engine.sensors.starts)
    }

    /**
     * Each Provider returns the same instance on every get(), so the test reads what the code
     * under test did through these fields.
     */
    private inner class Engine : AppComponent {
        val controller = RecordingServiceController(app)
        val config = MutableStateFlow<Map<String, Any>>(emptyMap())
        val exits = Exits()
        val wakeups = Wakeups()
        val sensors = Sensors()
        val serviceManager = ServiceManager()
        /**
         * The notification is built once and shared by the factory and the config.
         */
        private val notifications = ForegroundNotificationConfig(4711, buildForegroundNotification(app, NotificationSpec()))

        override val documentStore = Provider { wakeups }
        override val sensorLifecycle = Provider { sensors }
        /**
         * Both lifecycle providers return the same Sensors, so starts counts calls made through
         * either of them.
         */
        override val lifecycleProvider = Provider<SensorLifecycle?> { sensors }
        override val sensorControllerProvider = Provider { serviceManager }
        override fun recordingController() = controller
        override fun notificationFactory() = ForegroundNotificationFactory(app, notifications)
        override fun notificationConfig() = notifications
        /**
         * Settings are read from config, so a test changes them by assigning config.value.
         */
        override fun settingsFlow() = FlowHolder2 { config }
        override fun processExiter() = exits
    }

    /**
     * Records each update(i, j) call as a pair, and clear() empties the list.
     */
    private class Exits : ReceiverControl {
        val updates = mutableListOf<Pair<Int, Long>>()
        override fun clear() = updates.clear()
        override fun update(i: Int, j: Long) {
            updates.add(i to j)
        }
    }

    private class Wakeups : UserActivityListener {
        val triggers = mutableListOf<TriggerType>()
        /**
         * Nothing emits into this flow here.
         */
        override val wakeupFlow: SharedFlow<Int> = MutableSharedFlow()
        override fun handleTrigger(trigger: TriggerType) {
            triggers.add(trigger)
        }
    }

    private class Sensors : SensorLifecycle {
        var starts = 0
        override fun start() {
            starts++
        }
        override fun stop() {}
    }

    private class ServiceManager : SensorController {
        var stops = 0
        override fun start() {}
        override fun stop() {
            stops++
        }
        override fun setEnabled(enabled: Boolean) {}
    }
}
