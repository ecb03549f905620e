package app.sensing

import android.content.Context
import okhttp3.OkHttpClient

/**
 * The sensor engine as the host SDK uses it: initialised once with the SDK's client, ids, logger
 * and configuration, enabled while a user is signed in, and reached through its managers.
 */
interface SensorEngine {
    fun initialize(
        context: Context,
        httpClient: OkHttpClient,
        idProvider: IdProvider,
        logger: LoggerSink,
        sensorEngineConfiguration: SensorEngineConfig,
        networkErrorExtractor: NetworkErrorExtractor,
        sdkVersions: SdkVersions,
        sdkConfiguration: SdkConfiguration,
    )

    suspend fun enableSensorEngine(enabled: Boolean)

    val crashManager: CrashManager

    val permissionsManager: PermissionsManager

    val recordingManager: RecordingManager

    val sensorRecorder: SensorRecorder

    val hardBrakeDetector: HardBrakeDetector2

    val filterEngineManager: FilterEngineManager

    val tickFileUploadManager: TickFileUploadManager

    val manualStateManager: ManualStateManager

    val sensorPlayback: SensorPlayback
}
