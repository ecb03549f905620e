/*
 * Turns a tracking engine on and off and runs one-off collection passes, built entirely from
 * injected collaborators. setActive reads the current configuration, then, under a mutex, either
 * launches one parent job whose child coroutines start every long-running task, or stops the
 * schedulers and cancels that job. The nullable engineJob is the shared state that marks whether
 * the engine is running. collectOnce runs a separate batch of tasks concurrently and returns once
 * all of them finish. The remaining getters hand out injected instances unchanged.
 */
package app.sensing

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import api.CrashManager
import api.FilterEngineManager
import api.HardBrakeDetector2
import api.ManualStateManager
import api.PermissionsManager
import api.RecordingManager
import api.SdkConfiguration
import api.SensorPlayback
import api.SensorRecorder
import api.TickFileUploadManager

internal class SensorEngineController(
    private val currentConfigProvider: CollectorProvider,
    private val filterEngineEnabler: ResultListener,
    private val recordingStateManager: SettingsSource,
    private val foregroundServiceController: ForegroundServiceController,
    private val wakeupGeofencePlanter: WakeupGeofencePlanter,
    private val wakeupActivityManager: ExecutableTask,
    private val wakeupBluetoothConnectivityManager: Suspendable,
    private val crashManager: CrashManager,
    private val permissionsManager: PermissionsManager,
    private val recordingManager: RecordingManager,
    private val sensorPlayback: SensorPlayback,
    private val sensorRecorder: SensorRecorder,
    private val filterEngineManager: FilterEngineManager,
    private val tickFileUploadManager: TickFileUploadManager,
    private val hardBrakeDetector: HardBrakeDetector2,
    private val manualStateManager: ManualStateManager,
    private val dailyHeartbeatScheduler: DailyHeartbeatSource,
    private val shutdownActions: SuspendSource,
    private val uploaderScheduler: LifecycleController,
    private val heartbeatUploadScheduler: ClockSource,
    private val tickUploadScheduler: SuspendDataSource,
    private val wakeLockController: WakeLockHandle,
    private val collectOnlyDataHandler: CollectOnlyDataHandler,
    private val sensorRecorderRunner: SensorRecorderRunner,
    private val sensorPlaybackRunner: SuspendAction,
    private val pipelineAssembly: SampleProcessor,
    private val stateDataInserter: SuspendAction2,
    private val heartbeatCoordinator: HeartbeatCoordinator,
    private val drivingStateController: SuspendableAction,
    private val scope: CoroutineScope,
    private val logoutDataReset: SuspendTask,
    private val tickPurgeScheduler: RecorderControl2,
    private val sdkConfiguration: SdkConfiguration,
    private val filterEngineConfigurator: GeofenceQueryFactory,
    private val filterEngineConfigApplier: SuspendingAction,
    private val sensorFlowConfigApplier: DataLoader,
    private val collectorSetReporter: CollectorSetReporter,
    private val modelDownloadScheduler: SuspendOperation,
    private val debugStateReporter: Suspendable2,
    private val metricCollection: SuspendingRunner,
    private val dataStore: DataStore
) : TrackingDataSources {

    // Non-null exactly while the engine is running; it is read and written only inside
    // mutex.withLock, so it cannot change partway through an activation or shutdown.
    private var engineJob: Job? = null
    // Serializes setActive calls, so two concurrent activations cannot both see a null engineJob
    // and launch two engines.
    private val mutex = Mutex()

    override suspend fun setActive(active: Boolean) {
        // These suspending reads happen before the lock is taken, so a slow configuration read
        // does not hold up other callers; the query is built on both branches because shutdown
        // also passes it to onResult.
        val recordingConfig = currentConfigProvider.collector()
        val updates = sdkConfiguration.getUpdatesFlow().first()
        val config = filterEngineConfigurator.createQuery(recordingConfig, updates)

        mutex.withLock {
            Logger.logDebug(this::class.java.simpleName, "enableSensorEngine called", mapOf("value" to active.toString()), null)

            if (active) {
                // A repeat activation while running does nothing, so a changed configuration only
                // takes effect after a deactivate and reactivate cycle.
                if (engineJob == null) {
                    // Only the DUAL and UNIFIED modes switch the sensor flow on; any other mode
                    // passes false.
                    val useSensorFlow = recordingConfig.pipelineConfig == DetectionMode.DUAL ||
                            recordingConfig.pipelineConfig == DetectionMode.UNIFIED
                    filterEngineEnabler.onResult(useSensorFlow, config)

                    // The children start with no ordering among them, and cancelling engineJob
                    // cancels every one, because they are launched inside its scope.
                    engineJob = scope.launch {
                        launch { dataStore.reset(DataStoreConfig(0)) }
                        launch { filterEngineConfigApplier.execute() }
                        launch { sensorFlowConfigApplier.load() }
                        launch { modelDownloadScheduler.execute() }
                        launch { shutdownActions.refreshOnce() }
                        launch { wakeLockController.acquire() }
                        launch { collectOnlyDataHandler.collect() }
                        launch { recordingStateManager.load() }
                        launch { pipelineAssembly.process(recordingConfig) }
                        launch { stateDataInserter.execute() }
                        launch { heartbeatCoordinator.run() }
                        launch { drivingStateController.execute() }
                        launch { foregroundServiceController.start() }
                        launch { wakeupGeofencePlanter.plant() }
                        launch { wakeupActivityManager.execute() }
                        launch { wakeupBluetoothConnectivityManager.run() }
                    }
                    // These run right after launch returns and do not wait for any child coroutine
                    // to start or finish.
                    dailyHeartbeatScheduler.start()
                    tickPurgeScheduler.stop()
                }
            } else {
                // The shutdown steps run even when no engine job exists, so deactivating twice
                // calls them again.
                tickPurgeScheduler.start()
                dailyHeartbeatScheduler.stop()
                uploaderScheduler.stop()
                heartbeatUploadScheduler.readElapsed()
                tickUploadScheduler.upload()
                // Waiting for cancellation to complete while still holding the mutex means a
                // following activation cannot launch a new job while old children are still
                // winding down.
                engineJob?.cancelAndJoin()
                engineJob = null

                // The filter engine is switched off only after every engine child has stopped.
                filterEngineEnabler.onResult(false, config)
            }
        }
    }

    // Not guarded by the mutex, so it can overlap with setActive; coroutineScope returns once all
    // six tasks finish, and if one fails the others are cancelled and the exception is rethrown to
    // the caller.
    override suspend fun collectOnce() {
        coroutineScope {
            launch { sensorRecorderRunner.run() }
            launch { sensorPlaybackRunner.execute() }
            launch { logoutDataReset.runSuspend() }
            launch { debugStateReporter.execute() }
            launch { metricCollection.run() }
            launch { collectorSetReporter.report() }
        }
    }

    // Each getter returns the constructor argument it names, the same instance on every call.
    override fun getLocationDataSource(): CrashManager = crashManager
    override fun getActivityDataSource(): PermissionsManager = permissionsManager
    override fun getPhoneDataSource(): RecordingManager = recordingManager
    override fun getBluetoothDataSource(): SensorRecorder = sensorRecorder
    override fun getWifiDataSource(): HardBrakeDetector2 = hardBrakeDetector
    override fun getAudioDataSource(): FilterEngineManager = filterEngineManager
    override fun getNetworkDataSource(): TickFileUploadManager = tickFileUploadManager
    override fun getBatteryDataSource(): ManualStateManager = manualStateManager
    override fun getTimeDataSource(): SensorPlayback = sensorPlayback
}
