/*
 * Drives the recording foreground service through local broadcasts, with an atomic flag that
 * records whether the starter receiver is registered. setEnabled registers the receiver when the
 * flag is clear and then broadcasts the start action. start() unregisters the receiver, clears the
 * flag and calls stop on the service starter, so a later setEnabled registers it again.
 */
package app.sensing

import android.content.Intent
import android.content.IntentFilter
import com.dratetec.mobilesdk.sensorengine.internal.service.RecordingServiceStarterReceiver
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Starts and stops the recording foreground service through local broadcasts.
 */
class ForegroundServiceController2(
    private val serviceStarter: Lifecycle,
    private val localBroadcastManager: LocalBroadcastManager,
) : ForegroundServiceManager {
    /**
     * Because getAndSet is atomic, only one caller sees false, so concurrent setEnabled calls
     * cannot register the receiver twice.
     */
    private val foregroundStarted = AtomicBoolean(false)
    private val starterReceiver = RecordingServiceStarterReceiver()

    override fun start() {
        LogUtils.log(
            ForegroundServiceController2::class.java,
            "this::class.java.simpleName",
            Logger,
            "Direct stop foreground",
            emptyMap(),
            null,
        )
        localBroadcastManager.unregisterReceiver(starterReceiver)
        foregroundStarted.set(false)
        serviceStarter.stop()
    }

    override fun stop() {
    }

    override fun setEnabled(enabled: Boolean) {
        LogUtils.log(
            ForegroundServiceController2::class.java,
            "this::class.java.simpleName",
            Logger,
            "Direct start foreground",
            emptyMap(),
            null,
        )
        // The receiver is registered only once until the next stop.
        if (!foregroundStarted.getAndSet(true)) {
            localBroadcastManager.registerReceiver(
                starterReceiver,
                IntentFilter("com.dratetec.mobilesdk.sensorengine.ACTION_START_FOREGROUND"),
            )
        }
        // The broadcast goes out on every setEnabled call, including repeated ones, and reaches
        // the receiver that is still registered from the first call.
        localBroadcastManager.sendBroadcast(
            Intent("com.dratetec.mobilesdk.sensorengine.ACTION_START_FOREGROUND"),
        )
    }
}
