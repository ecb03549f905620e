package app.sensing

import android.content.Context
import android.hardware.SensorManager
import android.location.LocationManager
import android.os.PowerManager
import android.os.Process
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.location.LocationServices
import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase
import dagger.internal.DoubleCheck
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.OkHttpClient

/** Builds the engine's graph, as SensorEngineImpl.initialize asks for it. */
internal fun AppComponent(
    context: Context,
    httpClient: OkHttpClient,
    idProvider: IdProvider,
    internalEngineConfiguration: InternalEngineConfiguration,
    networkErrorExtractor: NetworkErrorExtractor,
    sdkVersions: SdkVersions,
    sdkConfiguration: SdkConfiguration,
): AppComponent = EngineComponent(context, httpClient, idProvider, internalEngineConfiguration, networkErrorExtractor, sdkConfiguration, sdkVersions)

/**
 * The engine's graph: the controller the host SDK switches on and off (SensorEngineController2)
 * with the managers it hands out, the filter engine, the uploads ([UploadComponent]) and the
 * recording state. Each part is built once, when first asked for.
 */
internal class EngineComponent(
    private val context: Context,
    httpClient: OkHttpClient,
    idProvider: IdProvider,
    private val internalEngineConfiguration: InternalEngineConfiguration,
    networkErrorExtractor: NetworkErrorExtractor,
    sdkConfiguration: SdkConfiguration,
    sdkVersions: SdkVersions,
) : AppComponent {
    /** The engine's own thread, which its main dispatcher and the sensor listeners run on. */
    private val engineThread = SensorHandlerProvider()

    private val dispatchers: Provider<DispatcherProvider> = single { SdkDispatchers(engineThread) }

    private val scope: Provider<CoroutineScope> = single { CoroutineScope(SupervisorJob() + Dispatchers.Default) }

    private val timeSource: Provider<TimeSource> = single { SystemTimeSource(TimeScaleConverter()) }

    private val database: Provider<SensorEngineDatabase> = single {
        SensorEngineDatabase.SensorEngineDatabaseFactory.create2(context, ItemProvider { emptyList<Any>() })
            .also { SensorEngineDatabase.instance = it }
    }

    val filterEngine: Provider<FilterEngineWrapper> = single {
        FilterEngineWrapper(context, FilterEngineProvider2(), FilterEngineLogBridge(), ElapsedTimeTracker(timeSource.get()))
    }

    val uploads = UploadComponent(
        context,
        httpClient,
        idProvider,
        internalEngineConfiguration,
        networkErrorExtractor,
        dispatchers,
        scope,
        timeSource,
        database,
        filterEngine,
    )

    private val sensorChecker = single { SensorAvailabilityChecker(context.getSystemService(SensorManager::class.java)!!) }

    /**
     * The recording configuration, which [reader] publishes from the engine's configuration, the
     * SDK's settings and the sensor flow each time the engine is switched on.
     */
    private val currentConfig = ConfigHolder()

    private val stateChanger = single { StateTransitionSource() }

    /** The centre of the geofence UBI_GEOFENCING plants: the accurate location UBI_REQUESTING received. */
    private val geofenceCentre = LocationHolder()

    private val manualStates = single { DrivingStateHolder() }

    val recordingManager: Provider<RecordingStateController2> = single {
        val checker = sensorChecker.get()
        RecordingStateController2(
            ModeStateMapper(stateChanger.get()),
            TrackingStateFactory(
                SensorConfigHolder(checker, currentConfig), SensorConfigHolder3(checker, currentConfig),
                SensorCheckHolder2(checker), SensorCheckHolder(checker), SensorConfigHolder2(checker, currentConfig),
                EmptyHolder2(), PausedFactory(checker), SensorConfigGate(checker, currentConfig),
                UbiDrivingModeFactory(checker, currentConfig), DrivingStateMachine(checker),
                UbiMovingStateFactory(checker, currentConfig), UbiRequestingLocationStateFactory(checker, geofenceCentre),
                WarmupConfigBuilder(checker, currentConfig), EmptyHolder3(),
            ),
            scope.get(),
            SensorStateHolder(checker, internalEngineConfiguration),
            SensorStateHolder2(checker, internalEngineConfiguration),
            PeriodicSnapshotFlow(locationAuthorization),
            SignalCounter(scope.get()),
            standby,
        )
    }

    private val locationAuthorization = context.getSystemService(LocationManager::class.java)!!.let {
        LocationAuthorizationChecker(
            AndroidPermissionChecker(context), it, LocationSettingsChecker(it, Settings(context.contentResolver), DeviceInfo2()), DeviceInfo2(),
        )
    }

    /** Nothing in the host SDK puts the engine in standby. */
    private val standby = object : StandbyProvider {
        override fun observe() = MutableStateFlow(false)
    }

    val hardBrakes = single { HardBrakeEventFlow() }

    /** The model downloads the sensor flow asks for, which [modelDownloader] takes. */
    private val modelDownloads = single { ModelDownloadRequestEmitter() }

    /** Where the sensor flow reports to: its hard brakes reach [hardBrakes]. */
    val sensorFlowBridge = single {
        SensorFlowBridge(hardBrakes.get(), pipeline.battery.get(), SessionMetadata(idProvider), timeSource.get(), modelDownloads.get())
    }

    /** The sensor flow (stubs/sensorflow stands in for its library), started with [sensorFlowBridge] as its delegate. */
    private val sensorFlow: Provider<SensorFlowSink> = single {
        SensorFlowProvider({ context }, { engineThread }, { sensorFlowBridge.get() }, { filterEngine.get() }).get()
    }

    private val modelDownloader = single { ModelDownloadController(modelDownloads.get(), sensorFlow, dispatchers.get()) }

    private val collectorStatus = single { CollectorStatusReporter(pipeline.collectorRegistry.get(), sensorFlow, dispatchers.get()) }

    /** The recording service, which holds the engine in the foreground while its state wants it. */
    private val recordingService = single { RecordingServiceController(context) }

    private val serviceManager = single { ForegroundServiceController2(recordingService.get(), LocalBroadcastManager.getInstance(context)) }

    private val wakeups = single { WakeupTriggerController(scope.get(), pipeline.collectorHub.get()) }

    private val foregroundService = single {
        ForegroundServiceController(
            sdkConfiguration,
            recordingManager.get(),
            wakeupGeofences.get(),
            serviceManager.get(),
            wakeups.get(),
            PermissionGate(AndroidPermissionChecker(context), DeviceInfo2(), flow { while (true) { emit(Unit); delay(5_000) } }),
        )
    }

    /**
     * The wakeup geofence planter: while the engine detects drives itself and the SDK's settings ask
     * for it, it plants a geofence (with Google's geofencing, as the geofence collector does) whose
     * exit wakes the engine through WakeupGeofenceReceiver.
     */
    private val wakeupGeofences = single {
        GeofencePlanter(
            context, LocationServices.getGeofencingClient(context), pipeline.locations.get(), recordingManager.get(),
            pipeline.permissionWatcher.get(), dispatchers.get(), RecordingPreferencesProvider { context }.get(),
            { WakeupGeofenceConfigFactory().create(recordingManager.get().currentState!!) },
            sdkConfiguration, RetryConfiguration(), DeviceInfo2(),
        ).also { it.restoreState() }
    }

    private val drivingStates = single {
        DrivingStateController(
            recordingManager.get(), pipeline.collectorHub.get(), uploads.uploadScheduler.get(), uploads.heartbeatUploadScheduler.get(),
            uploads.tickUploadScheduler.get(), dispatchers.get(),
            uploads.tickFileRotator.get(),
        )
    }

    private val wakeLock = single { WakeLockController(recordingManager.get(), context.getSystemService(PowerManager::class.java)!!) }

    /**
     * An enabled engine collects (its collection mode is ON): in the Northwind mode it detects
     * drives itself (UBI), in the OneCmt mode the host SDK sets them.
     */
    private val recordingState by lazy {
        RecordingStateController(recordingManager.get(), internalEngineConfiguration.sensorEngineMode)
            .also { it.setCollectionMode(CollectionMode.ON) }
    }

    /**
     * What runs while the engine is enabled: the recording pipeline, and around it the recording
     * mode, the foreground service, the wake lock and the uploads each driving state calls for.
     */
    private val recording = object : SampleProcessor {
        override suspend fun process(recordingConfig: RecordingConfiguration): Any = coroutineScope {
            launch { recordingState.load() }
            launch { foregroundService.get().run() }
            launch { drivingStates.get().execute() }
            launch { wakeLock.get().acquire() }
            launch { wakeupGeofences.get().plant() }
            pipeline.recording.process(recordingConfig) ?: Unit
        }
    }

    val pipeline = PipelineComponent(
        context, internalEngineConfiguration, sdkConfiguration, sdkVersions, engineThread, dispatchers, scope, timeSource, database,
        filterEngine, recordingManager, stateChanger, currentConfig, geofenceCentre, sensorFlow,
    )

    /** The engine the host SDK switches on and off; it is restarted when the SDK's settings change. */
    override val reader: Provider<TrackingDataSources> = single {
        SensorEngineManager(controller.get(), currentConfig, internalEngineConfiguration, sdkConfiguration, sensorFlow)
    }

    private val controller: Provider<TrackingDataSources> = single {
        val uploads = uploads
        SensorEngineController2(
            currentConfig,
            filterEngine.get(),
            EngineCrashManager,
            pipeline.missingPermissions,
            recordingManager.get(),
            EventFlowHolder2(),
            ConstantStateSource(),
            FilterEngineAdapter2(filterEngine.get()),
            uploads.tickFileUploadManager.get(),
            hardBrakes.get(),
            manualStates.get(),
            LogoutDataCleaner(idProvider, uploads.chunkUploadService.get(), RecordingPreferencesProvider { context }.get()),
            uploads.tickPurgeScheduler.get(),
            sdkConfiguration,
            FilterEngineConfigFactory(),
            RecordingManagerProvider(recordingManager).get(),
            UploadCoordinator(uploads.tableObserver.get(), uploads.heartbeatUploader.get(), uploads.chunkUploadService.get(), dispatchers.get()),
            recording,
            manualStateChanger,
            SensorFlowConfig,
            collectorStatus.get(),
            modelDownloader.get(),
            scope.get(),
            EventFlowHolder2(),
        )
    }

    /**
     * The host's manual driving states are the OneCmt mode's states; in the Northwind mode the
     * engine's own state machine decides, so nothing applies them there.
     */
    private val manualStateChanger: UploadGate
        get() = if (internalEngineConfiguration.sensorEngineMode is EngineMode.OneCmtMode) {
            ManualStateSyncer(manualStates.get(), stateChanger.get())
        } else {
            NoManualStates
        }

    private object NoManualStates : UploadGate {
        override suspend fun await(): Any = awaitCancellation()
    }

    /** The metrics collector, which records the metrics it got each minute, in the engine's log. */
    override val timedStore: Provider<TimedStore> = single {
        MetricsCollector(MinuteTicker(timeSource.get()), MetricsFlushLogger(), TimingStatsCalculator()).also { scope.get().launch { it.run() } }
    }

    override val clientProvider: Provider<ProcessExitInfoSource> = single {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            ProcessExitInfoProvider(context, context.getSystemService(android.app.ActivityManager::class.java)!!, ApplicationExitInfoReasonMapper())
        } else {
            ClockSourceProvider.InstanceHolder.INSTANCE.get()
        }
    }

    override val chunkUploadServiceProvider: Provider<out ChunkUploadService?> = uploads.chunkUploadService
    override val tableObserver: Provider<out TableObserver?> = uploads.tableObserver
    override val completionWaiterRef: Provider<out CompletionWaiter?> = uploads.heartbeatUploader

    override val documentStore: Provider<out UserActivityListener> = wakeups
    override val sensorLifecycle: Provider<out SensorLifecycle> = wakeupGeofences
    override val lifecycleProvider: Provider<out SensorLifecycle?> = wakeupGeofences
    override val sensorControllerProvider: Provider<out SensorController> = serviceManager
    override fun recordingController(): Lifecycle = recordingService.get()
    override fun notificationFactory(): ForegroundNotificationFactory =
        ForegroundNotificationFactory(context, internalEngineConfiguration.internalNotificationConfiguration)
    override fun notificationConfig(): ForegroundNotificationConfig = internalEngineConfiguration.internalNotificationConfiguration
    override fun settingsFlow(): FlowHolder2 = settings.get()
    override fun processExiter(): ReceiverControl = processExit.get()

    private val settings = single { SdkConfigFlow(scope.get(), sdkConfiguration) }

    /** The debug setting debug_auto_exit_process ends the process this way once the service is gone. */
    private val processExit = single { ExitScheduler({ Process.killProcess(Process.myPid()) }, scope.get()) }

    /** The engine's crash manager; the host SDK only holds it. */
    private object EngineCrashManager : CrashManager

    /**
     * The sensor flow's remote configuration (the SDK's sensorflow_config_json) is applied by the
     * first commit's ReportBuilder, which no file holds, through JsonConfigCollector, which stays
     * pending: enabling only logs that.
     */
    private object SensorFlowConfig : DataLoader {
        override suspend fun load(): Any =
            Logger.logInfo("SensorFlowConfig", "The sensor flow's remote configuration is not applied in this graph", emptyMap(), null)
    }

    private companion object {
        fun <T> single(create: () -> T): Provider<T> = DoubleCheck.provider(Provider { create() })
    }
}
