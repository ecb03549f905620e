package app.sensing

import android.content.Context
import com.google.gson.Gson
import android.os.Process
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.location.ActivityRecognition
import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase
import dagger.internal.DoubleCheck
import dagger.internal.Factory
import dagger.internal.InstanceFactory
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
    private val engineThread = SensorHandlerProviderFactory.InstanceHolder.INSTANCE.get()

    private val contextProvider: Factory<Context> = InstanceFactory.create(context)

    private val sdkConfigurationProvider: Factory<SdkConfiguration> = InstanceFactory.create(sdkConfiguration)

    private val configurationProvider: Factory<InternalEngineConfiguration> = InstanceFactory.create(internalEngineConfiguration)

    private val buildMaster: Provider<BuildMaster> = typed(ClientProvider.Instance.INSTANCE)

    private val permissionChecker: Provider<PermissionChecker> = Provider { pipeline.permissions.get() }

    private val locationManager = LocationManagerProvider(contextProvider)

    private val preferences = RecordingPreferencesProvider(contextProvider)

    private val powerManager = PowerManagerProvider(contextProvider)

    private val dispatchers: Provider<DispatcherProvider> = single { SdkDispatchers(engineThread) }

    private val scope: Provider<CoroutineScope> = single { CoroutineScope(SupervisorJob() + Dispatchers.Default) }

    private val timeConverter = TimeConverterProvider.ConverterHolder.instance

    private val timeSource: Provider<TimeSource> = scoped(CacheProvider(timeConverter))

    private val database: Provider<SensorEngineDatabase> = single {
        SensorEngineDatabase.SensorEngineDatabaseFactory.create2(context, ItemProvider { emptyList<Any>() })
            .also { SensorEngineDatabase.instance = it }
    }

    val filterEngine: Provider<FilterEngineWrapper> =
        scoped(SensorEngineFactory2(contextProvider, TypeAdapterProvider.InstanceHolder.INSTANCE, StateHolderFactory(timeSource)))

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

    private val sensorChecker: Provider<SensorChecker> = scoped(SensorProvider(SensorManagerFactory(contextProvider)))

    /**
     * The recording configuration, which [reader] publishes from the engine's configuration, the
     * SDK's settings and the sensor flow each time the engine is switched on.
     */
    private val currentConfig = ConfigHolder()

    private val currentConfigProvider: Factory<CollectorProvider> = InstanceFactory.create(currentConfig)

    private val stateChanger: Provider<StateSource> = scoped(StateChangerProvider())

    /** The centre of the geofence UBI_GEOFENCING plants: the accurate location UBI_REQUESTING received. */
    private val geofenceCentre = LocationHolder()

    private val manualStates: Provider<DrivingStateHolder> = scoped(DrivingStateHolderFactory.Holder.instance)

    private val noLo: Provider<SensorStateHolder> = scoped(PairProvider2(sensorChecker, configurationProvider))

    private val enhancedTrips: Provider<SensorStateHolder2> = scoped(ChannelFactory3(sensorChecker, configurationProvider))

    private val locationAuthorization: Provider<LocationAuthorizationChecker> = scoped(
        LocationProvider(
            permissionChecker, locationManager,
            Provider { LocationSettingsChecker(locationManager.get(), pipeline.locationSettings.get(), buildMaster.get()) }, buildMaster,
        ),
    )

    private val gpsState: Provider<ConfigProvider3> = GpsStateProviderSupplier(locationAuthorization)

    /** The recording states: each state's collectors, processors and transitions. */
    private val trackingStates: Provider<TrackingStateFactory> = typed(
        SensorPipelineProvider(
            PairProvider3(sensorChecker, currentConfigProvider), SourceCombiner(sensorChecker, currentConfigProvider),
            TrackingStateProvider(sensorChecker), SensorCheckHolderProvider(sensorChecker),
            Provider { SensorConfigHolder2(sensorChecker.get(), currentConfig) }, Provider { PausedFactory(sensorChecker.get()) },
            ResultFactory(sensorChecker, currentConfigProvider), StateProvider(sensorChecker, currentConfigProvider),
            ReceiverFactory(sensorChecker), Provider { UbiMovingStateFactory(sensorChecker.get(), currentConfig) },
            Provider { UbiRequestingLocationStateFactory(sensorChecker.get(), geofenceCentre) },
            SyncFactory(sensorChecker, currentConfigProvider),
        ),
    )

    val recordingManager: Provider<RecordingStateController2> = single {
        RecordingStateController2(
            ModeStateMapper(stateChanger.get()),
            ImplProvider5(trackingStates).get(),
            scope.get(),
            noLo.get(),
            enhancedTrips.get(),
            typed<PeriodicSnapshotFlow>(ReadingSinkFactory(gpsState)).get(),
            typed<SignalCounter>(ServiceScopeProvider(scope)).get(),
            standby,
        )
    }

    /** Nothing in the host SDK puts the engine in standby. */
    private val standby = object : StandbyProvider {
        override fun observe() = MutableStateFlow(false)
    }

    /** The hard brakes the sensor flow reports, passed on to the SDK's detector. */
    val hardBrakes = single { EventHub(scope.get()) }

    /** The model downloads the sensor flow asks for, which [modelDownloader] takes. */
    private val modelDownloads: Provider<ModelDownloadRequestEmitter> = scoped(SingletonProvider.Holder.instance)

    /** Who the recorded data is for. */
    private val session: Provider<SensorMetadata> = single { SessionMetadata(idProvider) }

    private val battery: Provider<Reading> = Provider { pipeline.battery.get() }

    /** Where the sensor flow reports to: its hard brakes reach [hardBrakes]. */
    val sensorFlowBridge: Provider<SensorFlowBridge> =
        scoped(SensorSessionProvider2(hardBrakes, battery, session, timeSource, modelDownloads))

    /** The sensor flow (stubs/sensorflow stands in for its library), started with [sensorFlowBridge] as its delegate. */
    private val sensorFlow: Provider<SensorFlowSink> =
        scoped(SensorFlowProvider(contextProvider, InstanceFactory.create(engineThread), typed(sensorFlowBridge), typed(filterEngine)))

    private val modelDownloader = single { ModelDownloadController(modelDownloads.get(), sensorFlow, dispatchers.get()) }

    private val collectorStatus: Provider<CollectorStatusReporter> =
        scoped(TripFactory(Provider { pipeline.collectorRegistry.get() }, sensorFlow, dispatchers))

    /** The recording service, which holds the engine in the foreground while its state wants it. */
    private val recordingService = single { RecordingServiceController(context) }

    private val serviceManager: Provider<ForegroundServiceController2> =
        scoped(ForegroundServiceController2Factory(typed(recordingService), Provider { LocalBroadcastManager.getInstance(context) }))

    private val wakeups: Provider<WakeupTriggerController> = scoped(DatabaseWorkerFactory(scope, Provider { pipeline.collectorHub.get() }))

    private val permissionWatcher: Provider<PermissionWatcher> = Provider { pipeline.permissionWatcher.get() }

    /**
     * The wakeup geofence planter: while the engine detects drives itself and the SDK's settings ask
     * for it, it plants a geofence (with Google's geofencing, as the geofence collector does) whose
     * exit wakes the engine through WakeupGeofenceReceiver.
     */
    private val wakeupGeofences: Provider<GeofencePlanter> = AppServicesFactory(
        contextProvider, GeofencingClientProvider(contextProvider), Provider { pipeline.locations.get() }, recordingManager,
        permissionWatcher, dispatchers, preferences, sdkConfigurationProvider, buildMaster,
    ).let { planter -> single { (planter.get() as GeofencePlanter).also { it.restoreState() } } }

    private val foregroundService: Provider<ServiceController> = scoped(
        AnalyzerFactory2(
            sdkConfigurationProvider, recordingManager, wakeupGeofences, serviceManager, wakeups,
            Provider { PermissionGate(permissionChecker.get(), buildMaster.get(), flow { while (true) { emit(Unit); delay(5_000) } }) },
        ),
    )

    private val drivingStates: Provider<DrivingStateController> = scoped(
        CollectorFactory(
            recordingManager, Provider { pipeline.collectorHub.get() }, uploads.uploadScheduler, uploads.heartbeatUploadScheduler,
            uploads.tickUploadScheduler, dispatchers, uploads.tickFileRotator,
        ),
    )

    /** Wakes the engine on the user's activity transitions while it detects drives itself. */
    private val wakeupActivities: Provider<WakeupActivityManager> = scoped(
        SensorEngineProvider(
            contextProvider, permissionWatcher, Provider { ActivityRecognition.getClient(context) }, dispatchers,
            sdkConfigurationProvider, typed(recordingManager), buildMaster,
        ),
    )

    /** Wakes the engine when a Bluetooth audio device connects, while it detects drives itself. */
    private val bluetoothWakeup = single { WakeupManager(dispatchers.get(), sdkConfiguration, recordingManager.get(), context, context.packageManager) }

    /** Whether enhanced trips record and drive: a heartbeat's and a device context's enhanced trip feature. */
    private val tripStates: Provider<TripStateChecker> = scoped(EventSinkProvider(enhancedTrips))

    /** Whether NoLo records: a heartbeat's and a device context's NoLo feature. */
    private val noLoStates = single {
        val noLo = noLo.get()
        NoLoStateEvaluator(object : RepositoryHolder2 {
            override fun getRepository() = noLo.repository
            override fun getStateFlow() = noLo.stateFlow
        })
    }

    private val crashDetection = Provider { pipeline.crashDetection }

    private val batteryOptimization: Provider<BatteryChecker> = scoped(PowerHealthProvider(powerManager, contextProvider))

    /** Whether the app is exempt from auto-revoke, from Android 11 on ([NoOpVersionSource] below). */
    private val autoRevoke: Provider<PermissionVersionSource> = scoped(
        ResultProvider(
            Provider {
                AutoRevokeChecker(
                    context.packageManager,
                    PackageVersionProviderFactory(typed(PackageInfoProvider(contextProvider, PackageManagerProvider(contextProvider)))).get(),
                )
            },
        ),
    )

    private val standbyBucket: Provider<AppStandbyBucketSource> = scoped(UsageTrackerProvider(UsageStatsProvider(contextProvider)))

    private val locationAccuracy: Provider<LocationPermissionSource> =
        scoped(LocationAccuracyProvider2(LocationAccuracyProviderFactory(buildMaster, permissionChecker)))

    private val recordingLabel: Provider<RecordingLabelProvider> = single { RecordingLabelProvider(recordingManager.get()) }

    private val sdkVersionsProvider: Factory<SdkVersions> = InstanceFactory.create(sdkVersions)

    private val notificationsEnabled = ContextNotificationProvider(contextProvider)

    private val appInfo: Provider<AppInfoProvider> = scoped(ContextProvider5(contextProvider))

    private val wifiConnection = WifiScannerProvider(WifiManagerProvider(contextProvider))

    /** What a heartbeat reports: the engine's features, its state and the phone's. */
    private val heartbeatData: Provider<HeartbeatDataFactory2> = scoped(
        EngineFactory(
            timeSource, permissionChecker, locationManager, gpsState, buildMaster, notificationsEnabled,
            SensorBundleFactory(crashDetection, tripStates, noLoStates, hardBrakes),
            HeartbeatInfoProviderFactory(
                recordingLabel, batteryOptimization, autoRevoke, standbyBucket, locationAccuracy, sdkVersionsProvider, currentConfigProvider,
            ),
            appInfo, battery, wifiConnection,
        ),
    )

    /** What a device context reports, the same as a heartbeat. */
    private val deviceContexts: Provider<DeviceContextProvider3> = DeviceContextProvider(
        scoped(
            CollectorFactory4(
                timeSource, permissionChecker, locationManager, gpsState, buildMaster, notificationsEnabled,
                Provider { DeviceFeaturesProvider(crashDetection.get(), tripStates.get(), noLoStates.get(), hardBrakes.get()) },
                DeviceContextCollectorFactory(
                    typed(recordingLabel), batteryOptimization, typed(autoRevoke), typed(standbyBucket), locationAccuracy, sdkVersionsProvider,
                    currentConfigProvider,
                ),
                appInfo, battery, wifiConnection,
            ),
        ),
    )

    /**
     * The heartbeat triggers: the daily heartbeat worker's (through [uploadDependenciesProvider]),
     * the phone being plugged in, and each change of the app's permissions.
     */
    private val heartbeats = single {
        HeartbeatGenerator(
            pipeline.broadcasts.get(), recordingManager.get(), dispatchers.get(),
            PermissionChangeCheckerProvider(
                PreferenceStoreProvider(preferences, permissionChecker, gpsState, Provider { Gson() }, buildMaster),
            ).get()!!,
            EmptyMarker(),
        )
    }

    /** Stores a heartbeat and the device context on each trigger while the engine is enabled, and queues their upload. */
    private val heartbeatRecorder: Provider<HeartbeatCoordinator> = HeartbeatManagerProvider(
        scoped(
            SensorEngineFactory3(
                HeartbeatTriggerProvider(heartbeats), dispatchers, recordingManager, uploads.heartbeatUploadScheduler, currentConfigProvider,
                heartbeatData, deviceContexts, database, timeConverter,
            ),
        ),
    )

    override val uploadDependenciesProvider: Provider<UploadDependencies> = single {
        UploadDependencies(uploads.tableObserver.get(), uploads.heartbeatUploader.get(), heartbeats.get(), uploads.chunkUploadService.get())
    }

    /** Publishes each recording state's name and transition reason as debug information. */
    private val debugInfo: Provider<DebugInfoForwarder> = scoped(SinkSourceProvider(typed(recordingManager), typed(ServiceFactory3.InstanceHolder.INSTANCE)))

    private val wakeLock: Provider<WakeLockHandle> =
        WakeLockControllerProvider(single { WakeLockController(recordingManager.get(), powerManager.get()) })

    /**
     * An enabled engine collects (its collection mode is ON): in the Northwind mode it detects
     * drives itself (UBI), in the OneCmt mode the host SDK sets them.
     */
    private val recordingState by lazy {
        val controller = scoped<RecordingStateController>(RecordingStateControllerProvider(recordingManager, Provider { internalEngineConfiguration.sensorEngineMode }))
        RecordingStateProvider(controller).get().setCollectionMode(CollectionMode.ON)
        controller.get()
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
            launch { wakeupActivities.get().execute() }
            launch { bluetoothWakeup.get().run() }
            launch { heartbeatRecorder.get().run() }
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

    private val uploadCoordinator: Provider<UploadCoordinator> =
        scoped(PipelineProvider(uploads.tableObserver, uploads.heartbeatUploader, uploads.chunkUploadService, dispatchers))

    private val logoutCleaner: Provider<LogoutDataCleaner> =
        scoped(PreferencesProvider(InstanceFactory.create(idProvider), uploads.chunkUploadService, preferences))

    private val controller: Provider<TrackingDataSources> = single {
        val uploads = uploads
        val controller = SensorEngineController2(
            currentConfig,
            filterEngine.get(),
            EngineCrashManager,
            pipeline.missingPermissions,
            recordingManager.get(),
            EventFlowHolder2(),
            ConstantStateSource(),
            typed<FilterEngineAdapter2>(FilterEngineAdapterProvider(filterEngine)).get(),
            uploads.tickFileUploadManager.get(),
            hardBrakes.get(),
            manualStates.get(),
            logoutCleaner.get(),
            uploads.tickPurgeScheduler.get(),
            sdkConfiguration,
            typed<FilterEngineConfigFactory>(FilterEngineConfigProvider.InstanceHolder.INSTANCE).get(),
            RecordingManagerProvider(recordingManager).get(),
            uploadCoordinator.get(),
            recording,
            manualStateChanger,
            SensorFlowConfig,
            collectorStatus.get(),
            modelDownloader.get(),
            scope.get(),
            EventFlowHolder2(),
        )
        // Beside its one collection, the engine publishes the states it passes through as debug information.
        object : TrackingDataSources by controller {
            override suspend fun collectOnce() = coroutineScope {
                launch { debugInfo.get().execute() }
                controller.collectOnce()
            }
        }
    }

    /**
     * The host's manual driving states are the OneCmt mode's states; in the Northwind mode the
     * engine's own state machine decides, so nothing applies them there.
     */
    private val manualStateChanger: UploadGate
        get() = if (internalEngineConfiguration.sensorEngineMode is EngineMode.OneCmtMode) {
            typed<ManualStateSyncer>(PairProvider(manualStates, stateChanger)).get()
        } else {
            NoManualStates
        }

    private object NoManualStates : UploadGate {
        override suspend fun await(): Any = awaitCancellation()
    }

    /** The metrics collector, which records the metrics it got each minute, in the engine's log. */
    override val timedStore: Provider<TimedStore> = single {
        typed<MetricsCollector>(
            MetricsCollectorProvider(
                ResultProvider2(timeSource), MetricsFlushLoggerProvider.SingletonHolder.instance, TimingStatsCalculatorFactory.InstanceHolder.instance,
            ),
        ).get().also { scope.get().launch { it.run() } }
    }

    /** The process exits the platform reports from Android 11 on; none below. */
    override val clientProvider: Provider<ProcessExitInfoSource> =
        scoped(ReportingProvider(ActivityManagerProvider(contextProvider, ActivityManagerProvider2(contextProvider))))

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
    private val processExit: Provider<ReceiverControl> =
        scoped(ExitSchedulerProvider(Provider { ProcessExitExecutor { Process.killProcess(Process.myPid()) } }))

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

        /** The type a factory's get() gives, which a raw factory does not declare. */
        @Suppress("UNCHECKED_CAST")
        fun <T> typed(provider: Provider<*>): Provider<T> = provider as Provider<T>

        fun <T> scoped(factory: Provider<*>): Provider<T> = DoubleCheck.provider(typed<T>(factory))
    }
}
