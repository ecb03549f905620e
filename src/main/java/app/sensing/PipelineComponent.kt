package app.sensing

import android.content.Context
import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase
import com.dratetec.recording.pablo.PabloDelegate
import dagger.internal.DoubleCheck
import dagger.internal.Factory
import dagger.internal.InstanceFactory
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * The part of the engine's graph that records: the collectors of the collector hub over the
 * phone's sensors, location, activity recognition, broadcasts and the filter engine's clock, the
 * processors of the processor chains, and the pipeline runner that runs them in the states the
 * recording manager enters. While the engine is enabled, [recording] runs the pipelines together
 * with the data store that writes the persisted samples to the engine's database and the state
 * data inserter.
 *
 * As a generated component does, it hands the engine's providers to the engine's own factories,
 * which build each part; a part is made here only where no factory of the engine builds it. The
 * collectors take their sources from the data sources [DataSourcesSelector] selects for the
 * engine's playback mode.
 */
internal class PipelineComponent(
    context: Context,
    internalEngineConfiguration: InternalEngineConfiguration,
    sdkConfiguration: SdkConfiguration,
    sdkVersions: SdkVersions,
    handlerProvider: HandlerProvider,
    dispatchers: Provider<out DispatcherProvider>,
    scope: Provider<CoroutineScope>,
    timeSource: Provider<TimeSource>,
    database: Provider<SensorEngineDatabase>,
    filterEngine: Provider<FilterEngineWrapper>,
    recordingManager: Provider<RecordingStateController2>,
    stateChanger: Provider<StateSource>,
    currentConfig: CollectorProvider,
    /** The centre of the geofence UBI_GEOFENCING plants, which UBI_REQUESTING sets. */
    geofenceCentre: SlotAccessor = LocationHolder(),
    /** The sensor flow the OneCmt pipeline hands its samples to. */
    sensorFlow: Provider<out SensorFlowSink> = Provider { NoOpSensorListener() },
) {
    private val contextProvider: Factory<Context> = InstanceFactory.create(context)

    private val handler: Factory<HandlerProvider> = InstanceFactory.create(handlerProvider)

    private val engineConfiguration: Factory<InternalEngineConfiguration> = InstanceFactory.create(internalEngineConfiguration)

    private val buildMaster = ClientProvider.Instance.INSTANCE

    private val sensorManager = SensorManagerFactory(contextProvider)

    private val bluetoothManager = BluetoothManagerProvider(contextProvider)

    private val bluetoothAdapter = BluetoothProvider(bluetoothManager)

    private val audioManager = AudioManagerProvider(contextProvider)

    private val telephonyManager = TelephonyManagerProvider(contextProvider)

    private val wifiManager = WifiManagerProvider(contextProvider)

    /** The location settings, which the engine's location authorization reads. */
    val locationSettings: Provider<Settings> = typed(SettingsProvider(ContentResolverProvider(contextProvider)))

    private val filterTime: Provider<FilterEngineTimeProvider> = scoped(FilterEngineClockProvider(filterEngine))

    val battery: Provider<Reading> = single { BatteryStatusReader(BatteryIntentProvider(context)) }

    private val broadcastFlow = BroadcastFlowFactory(contextProvider)

    val broadcasts: Provider<QueryFlowSource> = scoped(broadcastFlow)

    val permissions: Provider<PermissionChecker> = DoubleCheck.provider(PermissionCheckerFactory(contextProvider))

    /** The permissions the engine lacks, as the host SDK sees them; a collector waiting for some refreshes them. */
    val missingPermissions: PermissionsManager =
        MissingPermissionsSource(permissions.get(), ProcessorProvider2(buildMaster).get() as ItemListSource)

    /** Waits for permissions, looking again every few seconds. */
    private val permissionAware = PermissionAwareProvider(
        Provider { missingPermissions },
        permissions,
        Provider {
            flow {
                while (true) {
                    emit(Unit)
                    delay(PERMISSION_POLL_MILLIS)
                }
            }
        },
    )

    val permissionWatcher: Provider<PermissionWatcher> = DoubleCheck.provider(permissionAware)

    /** Google's fused location where Play services are there, the platform's location manager otherwise. */
    val locations: Provider<LocationManagerWrapper> =
        scoped(LocationSourceFactory(ContextProvider2(contextProvider), LocationManagerProvider(contextProvider), handler, permissionAware))

    private val telephonyData = TelephonyDataProvider(broadcastFlow, telephonyManager, buildMaster, permissions, permissionWatcher)

    private val appScope = scope

    private val screenStates = OverlayPresenterProvider(broadcasts, WindowManagerProvider(contextProvider), appScope)

    /** The phone's own sources: its sensors, location, activity recognition, geofences, phone, display and audio. */
    private val phoneDataSources: Provider<ServiceLocator> = single { PhoneDataSources() }

    private val dataSources: Provider<ServiceLocator> =
        DataSourcesSelector(engineConfiguration, phoneDataSources, notInTheTree("the playback"), notInTheTree("the recorder"))

    private inner class PhoneDataSources : ServiceLocator {
        private val network = single { SensorFlowSource3(sensorManager.get(), handler.get()) }
        private val logger = locations
        private val session: Provider<LocationDao> =
            scoped(ActivityTransitionSourceProvider(contextProvider, handler, FusedLocationClientProvider(contextProvider)))
        private val geofenceMonitor: Provider<GeofenceMonitor> =
            scoped(ContextProvider4(contextProvider, GeofencingClientProvider(contextProvider), handler))
        private val settings = DoubleCheck.provider(PhoneWrapperProvider(telephonyData))
        private val configStore: Provider<ObservedLatestSource> = scoped(TriggerSensorSourceProvider(sensorManager))
        private val recordingRequest =
            DoubleCheck.provider(BluetoothWrapperProvider(BluetoothProvider2(broadcasts, bluetoothManager, buildMaster, permissions, appScope)))
        private val storage = DoubleCheck.provider(AndroidDisplayProvider(typed(screenStates)))
        private val recorder = DoubleCheck.provider(
            ProviderAdapter(typed(PowerStateProvider(PowerManagerProvider(contextProvider), KeyguardManagerProvider(contextProvider)))),
        )
        private val scheduler: Provider<SampleSource> =
            scoped(AudioDeviceProvider(audioManager, bluetoothAdapter, permissions, buildMaster))

        override fun getRecordingRequest(): BluetoothWrapper = recordingRequest.get()
        override fun getGeofenceMonitor(): GeofenceMonitor = geofenceMonitor.get()
        override fun getRecorder(): FlowByIdSource = recorder.get()
        override fun getStorage(): ObservableStateSource = storage.get()
        override fun getLogger(): LocationManagerWrapper = logger.get()
        override fun getSettings(): ActivityFlowSource3 = settings.get()
        override fun getSession(): LocationDao = session.get()
        override fun getNetwork(): FlowSource4 = network.get()
        override fun getScheduler(): SampleSource = scheduler.get()
        override fun getConfigStore(): ObservedLatestSource = configStore.get()
    }

    private val sensors = SensorDataSourcesProvider3(dataSources)

    private val locationSource = SensorDataSourcesProvider4(dataSources)

    private val activities = SensorDataSourcesProvider5(dataSources)

    private val phone = SensorDataSourcesProvider2(dataSources)

    private val sensorEventMapper: Provider<SensorEventMapper2> = typed(SensorDataProvider2.SensorHolder.instance)

    private val networkType: Provider<SessionStore> =
        Provider { NetworkTypeProvider(typed<NetworkTypeResolver>(ConnectivityProvider(ConnectivityManagerProvider(contextProvider), telephonyManager)).get(), permissions.get()) }

    private val locationData: Provider<LocationDataFactory> = DoubleCheck.provider(
        DataPipelineProvider(
            AudioRouteResolverFactory(
                EngineProvider3(BluetoothAdapterProvider(bluetoothAdapter), ScoreFactory(BluetoothAdapterProvider(bluetoothAdapter), permissions)),
                HeadphoneJackAudioProvider(typed(AudioManagerFactory(audioManager))),
                buildMaster,
                permissions,
            ),
            networkType,
            battery,
            WifiScannerProvider(wifiManager),
            timeSource,
            typed(buildMaster),
        ),
    )

    private val wifiStatus: Provider<WifiStatusSource> = scoped(NetworkStateFactory(ConnectivityManagerProvider(contextProvider), permissions, wifiManager))

    private val activityTypes = SessionStoreFactory(filterTime, ActivityTypeReporterProvider.Holder.instance)

    val clientEvents: Provider<ChannelFlowSource> = scoped(RetryingRequestFactory(EventWindowProvider(timeSource, filterTime)))

    private val stateCollector: Provider<SensorEventChannel> = DoubleCheck.provider(TrackerProvider(timeSource, filterTime, battery))

    val collectorHub: Provider<CollectorHub> = single {
        CollectorHub(
            typed(SessionStoreProvider(sensors, timeSource)),
            typed(SamplingRateFlowProviderFactory(activities, battery)),
            typed(ServiceProvider4(broadcasts, timeSource)),
            AudioStateCollectorFactory(typed(SensorDataSourceProvider2(dataSources)), typed(filterTime)),
            { BatteryTupleCollector(broadcasts.get(), buildMaster.get() as BuildMaster, battery.get(), filterTime.get()) },
            typed(ComposerProvider(SensorDataSourceProvider(dataSources), timeSource, AudioEngineProvider { BluetoothDeviceClassNames() })),
            clientEvents,
            typed(GeofenceCollectorFactory(locationData, locationSource, InstanceFactory.create(geofenceCentre), timeSource, filterTime, DataSourceProvider(dataSources), battery)),
            { SensorCollector2(sensors.get(), sensorEventMapper.get(), timeSource.get()) },
            { SensorEventCollector3(sensors.get(), sensorEventMapper.get(), timeSource.get()) },
            { LocationFlowProvider(locationData.get(), locationSource.get(), timeSource.get()) },
            typed(CollectorStopFlowProviderFactory(CacheLocationReaderProvider(timeSource, filterTime), locationSource, timeSource)),
            ProviderWithDefaults(sensors, timeSource),
            typed(ProcessorProvider3(phone, timeSource, filterTime)),
            typed(ManagerProvider(sensors, timeSource)),
            { SensorDataCollector(sensors.get(), sensorEventMapper.get(), timeSource.get()) },
            typed(SensorEventConverter3Factory(sensors, timeSource)),
            typed(ConfiguredDisplayFlowSourceProvider(SensorDataSourcesProvider(dataSources), timeSource, filterTime)),
            typed(ScreenStateConfigFlowFactory(SensorProviderFactory(dataSources), filterTime)),
            typed(EventProcessorProvider(battery, SensorDataSourceProvider3(dataSources), timeSource, filterTime)),
            notInTheTree("the start/stop tuples' trip id source"),
            { StateChangeCollector(recordingManager.get()) },
            stateCollector,
            { SensorFlowSource4(phone.get(), filterTime.get()) },
            typed(ControllerProvider(sensors, timeSource)),
            typed(CollectorFactory2(activities, activityTypes)),
            typed(SessionFactoryProvider(activities, activityTypes)),
            { WifiDataSource(wifiStatus.get(), filterTime.get(), recordingManager.get()) },
            { WifiScanListTupleCollector(recordingManager.get(), WifiScanner(wifiStatus.get())) },
        )
    }

    private val gson = GsonProvider5.InstanceHolder.INSTANCE

    private val tupleHandler: Provider<TupleHandler> =
        scoped(TupleEngineProvider(filterEngine, TupleJsonSerializerFactory(gson, GsonProvider.InstanceHolder.instance)))

    /** Persisted samples wait here in chunks until [recording] writes them to the engine's database. */
    val dataStore: Provider<DataStoreImpl> = single { DataStoreImpl(database, dispatchers.get()) }

    /** Crash detection is not overridden in this graph: Pablo's configuration decides. */
    val crashDetection = object : SensorFlowSource2 {
        override fun observe() = MutableStateFlow(true)
    }

    /** The state each collector last reported, which the collector status reporter tells the sensor flow. */
    val collectorRegistry: Provider<CollectorRegistry> = scoped(ApiClientProvider.Holder.instance)

    /** Each processor runs in a scope of its own on the engine's thread, whose failures the pipeline logs. */
    private val processorScope = CoroutineScopeProvider2(typed(dispatchers))

    private val timestamps = TimestampPreferencesFactory(RecordingPreferencesProvider(contextProvider))

    val processorGroups: Provider<ProcessorGroups> = scoped(
        ProcessorGroupsProvider(
            scoped<SensorDataProcessor>(CoroutineStoreProvider(filterEngine, InstanceFactory.create(currentConfig), processorScope)),
            scoped<StateTimeoutMonitor>(StateTimeoutMonitorFactory(timeSource, processorScope)),
            single { TimestampOffsetProcessor(processorScope.get()) },
            // The Pablo session reports to a delegate with no callbacks of its own (PabloDelegateImpl declares none).
            single {
                PabloConfigFlow(
                    crashDetection,
                    WifiProvider(contextProvider, InstanceFactory.create(sdkVersions)).get() as SemlEngineFactory,
                    PabloDelegateFactory { object : PabloDelegate {} },
                    processorScope.get(),
                )
            },
            single {
                StateDataPersistor(
                    processorScope.get(),
                    ImuDataCleanup(SensorDatabaseProvider(database), timeSource.get(), timestamps.get() as TimestampStore),
                )
            },
            scoped<StateChangeHandler>(StateChangeHandlerFactory(processorScope, recordingManager, stateChanger)),
            scoped<FilterProcessor>(CoordinatorFactory(filterEngine, tupleHandler, InstanceFactory.create(sdkConfiguration), processorScope)),
            scoped<EncodingSensorCollector>(ListenerProvider(TimeConverterProvider.ConverterHolder.instance, processorScope)),
            scoped<DataPersister>(CacheDispatcherFactory(dataStore, processorScope)),
            scoped<TupleSinkProcessor>(EngineProvider2(tupleHandler, processorScope)),
            scoped<SensorDataRouter>(UploadFactory(processorScope, sensorFlow)),
            scoped<CollectorStateTransform>(CoroutineDataProvider(processorScope, typed(collectorRegistry))),
        ),
    )

    private val pipelineRunner: Provider<PipelineRunner> =
        scoped(PipelineRunnerProvider(recordingManager, collectorHub, processorGroups, dispatchers, engineConfiguration))

    private val stateDataInserter: Provider<StateDataInserter> = scoped(DataStoreProvider(recordingManager, collectorHub, dispatchers))

    /** What the engine runs while it is enabled: the pipelines, the data store's writes and the state records. */
    val recording = object : SampleProcessor {
        override suspend fun process(recordingConfig: RecordingConfiguration): Any = runRecording(recordingConfig)
    }

    private suspend fun runRecording(recordingConfig: RecordingConfiguration) = coroutineScope {
        launch { dataStore.get().runChunkLoop(DataStoreConfig(0)) }
        launch { stateDataInserter.get().execute() }
        pipelineRunner.get().process(recordingConfig)
    }

    private companion object {
        const val PERMISSION_POLL_MILLIS = 5_000L

        fun <T> single(create: () -> T): Provider<T> = DoubleCheck.provider(Provider { create() })

        /** The type a factory's get() gives, which a raw factory does not declare. */
        @Suppress("UNCHECKED_CAST")
        fun <T> typed(provider: Provider<*>): Provider<T> = provider as Provider<T>

        fun <T> scoped(factory: Provider<*>): Provider<T> = DoubleCheck.provider(typed<T>(factory))

        fun <T> notInTheTree(what: String): Provider<T> = Provider { error("The engine needs $what, which is not in the tree") }
    }
}
