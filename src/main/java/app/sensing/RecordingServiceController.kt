package app.sensing

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.dratetec.mobilesdk.sensorengine.internal.service.RecordingService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Starts and stops [RecordingService], which holds the engine in the foreground while it records.
 * The service reports back through [resume] once it is in the foreground and through [pause] when
 * it is destroyed; [status] follows.
 */
internal class RecordingServiceController(private val context: Context) : Lifecycle {
    private val state = MutableStateFlow(ServiceStatus.STOPPED)

    val status: StateFlow<ServiceStatus> = state.asStateFlow()

    override fun start() {
        try {
            ContextCompat.startForegroundService(context, Intent(context, RecordingService::class.java))
        } catch (e: IllegalStateException) {
            // Android 12 and later refuse foreground starts from the background
            // (ForegroundServiceStartNotAllowedException).
            Logger.logError(TAG, "Starting the recording service failed", emptyMap(), e)
            state.value = ServiceStatus.FAILED
        }
    }

    override fun stop() {
        context.stopService(Intent(context, RecordingService::class.java))
        state.value = ServiceStatus.STOPPED
    }

    override fun resume() {
        state.value = ServiceStatus.STARTED
    }

    override fun pause() {
        state.value = ServiceStatus.STOPPED
    }

    private companion object {
        const val TAG = "RecordingServiceController"
    }
}
