/*
 * Switches the sensor engine on or off and hands out its collaborators as data sources. setActive
 * reads the collector config and SDK parameters and builds a query from them. Under a mutex it
 * then forwards the flag. On enable it launches one parent job with five concurrent startup tasks
 * and stops the purge scheduler. On disable it starts the purge scheduler and cancels that job,
 * waiting for it to end. collectOnce runs three one-shot tasks in parallel and returns when all
 * finish.
 */
package app.sensing

import app.sensing.CrashManager
import app.sensing.FilterEngineManager
import app.sensing.HardBrakeDetector2
import app.sensing.ManualStateManager
import app.sensing.PermissionsManager
import app.sensing.RecordingManager
import app.sensing.SdkConfiguration
import app.sensing.SensorPlayback
import app.sensing.SensorRecorder
import app.sensing.TickFileUploadManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Controller that enables or disables the sensor engine.
 */
internal class SensorEngineController2(
    private val currentConfigProvider: CollectorProvider,
    private val filterEngineEnabler: ResultListener,
    private val crashManager: CrashManager,
    private val permissionsManager: PermissionsManager,
    private val recordingManager: RecordingManager,
    private val sensorPlayback: SensorPlayback,
    private val sensorRecorder: SensorRecorder,
    private val filterEngineManager: FilterEngineManager,
    private val tickFileUploadManager: TickFileUploadManager,
    private val hardBrakeDetector: HardBrakeDetector2,
    private val manualStateManager: ManualStateManager,
    private val logoutDataReset: SuspendTask,
    private val tickPurgeScheduler: RecorderControl2,
    private val sdkConfiguration: SdkConfiguration,
    private val filterEngineConfigurator: GeofenceQueryFactory,
    private val internalRecordingManager: LocationSource,
    private val shutdownActions: SuspendSource,
    private val pipelineAssembly: SampleProcessor,
    private val manualStateChanger: UploadGate,
    private val sensorFlowConfigApplier: DataLoader,
    private val collectorSetReporter: CollectorSetReporter,
    private val modelDownloadScheduler: SuspendOperation,
    private val scope: CoroutineScope,
    private val sensorPlaybackRunner: SuspendAction
) : TrackingDataSources {
    
    /**
     * Serializes setActive so the check-and-set of enableJob and the purge scheduler start/stop
     * cannot interleave between concurrent callers.
     */
    private val stateMutex = Mutex()
    /**
     * Set on enable and cleared only on disable. While it is non-null, a repeat enable launches
     * nothing, even if the children have already finished.
     */
    private var enableJob: Job? = null

    /**
     * Runs the logout reset, the playback runner and the collector-set reporter concurrently.
     */
    override suspend fun collectOnce() {
        // Suspends until all three children complete. A failure in one cancels the others and is
        // rethrown to the caller.
        coroutineScope {
            launch { logoutDataReset.runSuspend() }
            launch { sensorPlaybackRunner.execute() }
            launch { collectorSetReporter.report() }
        }
    }
    
    override fun getLocationDataSource() = crashManager
    override fun getActivityDataSource() = permissionsManager
    override fun getPhoneDataSource() = recordingManager
    override fun getBluetoothDataSource() = sensorRecorder
    override fun getWifiDataSource() = hardBrakeDetector
    override fun getAudioDataSource() = filterEngineManager
    override fun getNetworkDataSource() = tickFileUploadManager
    override fun getBatteryDataSource() = manualStateManager
    override fun getTimeDataSource() = sensorPlayback

    override suspend fun setActive(enabled: Boolean) {
        // Read before taking the lock, so the lock is not held across these suspending reads.
        // first() takes only the current emission of the parameters flow.
        val config = currentConfigProvider.collector()
        val params = sdkConfiguration.parameters().first()
        val context = filterEngineConfigurator.createQuery(config, params)

        stateMutex.withLock {
            Logger.logDebug(javaClass.simpleName, "enableSensorEngine called", mapOf("value" to "$enabled"), null)
            
            // Runs on every call, including repeats, before any job handling.
            filterEngineEnabler.onResult(enabled, context)
            
            if (enabled) {
                // Both checks matter. With runStateMachine false nothing launches, and a second
                // enable while enableJob exists starts no duplicate tasks.
                if (config.runStateMachine && enableJob == null) {
                    internalRecordingManager.setState(StateBase.PausedState.instance)

                    // All five run as children of one job in scope, so cancelling enableJob
                    // cancels them together.
                    enableJob = scope.launch {
                        launch { shutdownActions.refreshOnce() }
                        launch { sensorFlowConfigApplier.load() }
                        launch { modelDownloadScheduler.execute() }
                        launch { pipelineAssembly.process(config) }
                        launch { manualStateChanger.await() }
                    }
                }
                // Reached on every enable, even when no job was launched.
                tickPurgeScheduler.stop()
            } else {
                tickPurgeScheduler.start()
                // Waits for the children to finish cancelling while the lock is held, so a
                // following enable cannot overlap the old tasks.
                enableJob?.cancelAndJoin()
                enableJob = null
            }
        }
    }
}
