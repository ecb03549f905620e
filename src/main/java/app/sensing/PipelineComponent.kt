package app.sensing

import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.SensorManager
import android.location.LocationManager
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager
import android.view.WindowManager
import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase
import com.dratetec.recording.pablo.PabloDelegate
import com.google.android.gms.location.ActivityRecognition
import com.google.android.gms.location.LocationServices
import com.google.gson.GsonBuilder
import dagger.internal.DoubleCheck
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
 */
internal class PipelineComponent(
    context: Context,
    internalEngineConfiguration: InternalEngineConfiguration,
    sdkConfiguration: SdkConfiguration,
    sdkVersions: SdkVersions,
    handlerProvider: HandlerProvider,
    dispatchers: Provider<out DispatcherProvider>,
    scope: Provider<CoroutineScope>,
    private val timeSource: Provider<TimeSource>,
    database: Provider<SensorEngineDatabase>,
    filterEngine: Provider<FilterEngineWrapper>,
    recordingManager: Provider<RecordingStateController2>,
    stateChanger: Provider<StateTransitionSource>,
    currentConfig: CollectorProvider,
    /** The centre of the geofence UBI_GEOFENCING plants, which UBI_REQUESTING sets. */
    geofenceCentre: SlotAccessor = LocationHolder(),
    /** The sensor flow the OneCmt pipeline hands its samples to. */
    sensorFlow: Provider<out SensorFlowSink> = Provider { NoOpSensorListener() },
) {
    private val time get() = timeSource.get()

    private val filterTime: Provider<FilterTimeProvider> = single { FilterEngineClock(filterEngine.get()) }

    val battery: Provider<Reading> = single {
        BatteryStatusReader { context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)) }
    }

    private val broadcasts: Provider<QueryFlowSource> = single { BroadcastFlowSource(context) }

    private val permissions = AndroidPermissionChecker(context)

    /** The permissions the engine lacks, as the host SDK sees them; a collector waiting for some refreshes them. */
    val missingPermissions: PermissionsManager = MissingPermissionsSource(permissions, RequiredPermissions(DeviceInfo2()))

    /** Waits for permissions, looking again every few seconds. */
    val permissionWatcher: Provider<PermissionWatcher> = single {
        PermissionGatedPolling(
            missingPermissions,
            permissions,
            flow {
                while (true) {
                    emit(Unit)
                    delay(PERMISSION_POLL_MILLIS)
                }
            },
        )
    }

    private val sensors: Provider<SensorFlowSource3> =
        single { SensorFlowSource3(context.getSystemService(SensorManager::class.java)!!, handlerProvider) }

    /** Google's fused location where Play services are there, the platform's location manager otherwise. */
    val locations: Provider<LocationManagerWrapper> = single {
        LocationUpdatesSource(
            PlayServicesAvailability(context),
            context.getSystemService(LocationManager::class.java)!!,
            handlerProvider,
            permissionWatcher.get(),
        )
    }

    private val activities: Provider<LocationDao> =
        single { ActivityTransitionSource(context, handlerProvider, ActivityRecognition.getClient(context)) }

    private val locationData: Provider<LocationDataFactory> = single {
        LocationDataFactory(
            context.getSystemService(AudioManager::class.java)!!.let {
                AudioRouteResolver(BluetoothHeadsetAudioState(it), AudioDeviceDetector(it), DeviceInfo2(), permissions)
            },
            NetworkTypeProvider(
                NetworkTypeResolver(context.getSystemService(ConnectivityManager::class.java)!!, context.getSystemService(TelephonyManager::class.java)!!),
                permissions,
            ),
            battery.get(),
            WifiConnectionChecker(context.applicationContext.getSystemService(WifiManager::class.java)!!),
            time,
            DeviceInfo2(),
        )
    }

    private val phone: Provider<ActivityFlowSource3> = single {
        PhoneStateSource(
            broadcasts.get(),
            context.getSystemService(TelephonyManager::class.java)!!,
            DeviceInfo2(),
            permissions,
            permissionWatcher.get(),
        )
    }

    val clientEvents: Provider<ChannelFlowSource> = single { ChannelFlowSource(ClientEventFactory(time, filterTime.get())) }

    private val stateCollector: Provider<SensorEventChannel> = single { SensorEventChannel(time, filterTime.get(), battery.get()) }

    val collectorHub: Provider<CollectorHub> = single {
        val mapper = SensorEventMapper2
        CollectorHub(
            { SensorEventProcessor(sensors.get(), mapper, time) },
            { SamplingRateFlowProvider(activities.get(), battery.get()) },
            { CarModeFlowSource(broadcasts.get(), time) },
            { AudioStateCollector(audioRouteMonitor(context), filterTime.get()) },
            { BatteryTupleCollector(broadcasts.get(), DeviceInfo2(), battery.get(), filterTime.get()) },
            {
                BluetoothScanSource(
                    BluetoothDeviceTracker(
                        broadcasts.get(), context.getSystemService(BluetoothManager::class.java)!!, DeviceInfo2(), permissions, scope.get(),
                    ),
                    time,
                    BluetoothDeviceClassNames(),
                )
            },
            { clientEvents.get() },
            {
                GeofenceCollector(
                    locationData.get(), locations.get(), geofenceCentre, time, filterTime.get(),
                    GoogleGeofenceClient(context, LocationServices.getGeofencingClient(context), handlerProvider), battery.get(),
                )
            },
            { SensorCollector2(sensors.get(), mapper, time) },
            { SensorEventCollector3(sensors.get(), mapper, time) },
            { LocationFlowProvider(locationData.get(), locations.get(), time) },
            { CollectorStopFlowProvider(TupleConverter(time, filterTime.get()), locations.get(), time) },
            { SensorDataMapper(sensors.get(), mapper, time) },
            { SensorDataSource(phone.get(), time, filterTime.get()) },
            { SensorEventCollector(sensors.get(), mapper, time) },
            { SensorDataCollector(sensors.get(), mapper, time) },
            { SensorEventConverter3(sensors.get(), mapper, time) },
            {
                ConfiguredDisplayFlowSource(
                    ScreenStateFlow(broadcasts.get(), context.getSystemService(WindowManager::class.java), scope.get()), time, filterTime.get(),
                )
            },
            { notInTheTree("the screen state tuples' display source") },
            { BatteryTriggerSensor(battery.get(), TriggerSensorSource(context.getSystemService(SensorManager::class.java)!!), time, filterTime.get()) },
            { notInTheTree("the start/stop tuples' trip id source") },
            { StateChangeCollector(recordingManager.get()) },
            { stateCollector.get() },
            { SensorFlowSource4(phone.get(), filterTime.get()) },
            { SensorEventConverter(sensors.get(), mapper, time) },
            { notInTheTree("the activity type mapper's unmatched-activity listener") },
            { notInTheTree("the activity type mapper's unmatched-activity listener") },
            { notInTheTree("the Wi-Fi status source") },
            { notInTheTree("the Wi-Fi status source") },
        )
    }

    private val tupleHandler: Provider<TupleHandler> = single {
        TupleFilterDispatcher(
            filterEngine.get(),
            TupleJsonSerializer(GsonBuilder().serializeNulls().create(), GsonBuilder().create()),
        )
    }

    /** Persisted samples wait here in chunks until [recording] writes them to the engine's database. */
    val dataStore: Provider<DataStoreImpl> = single { DataStoreImpl(database, dispatchers.get()) }

    /** Crash detection is not overridden in this graph: Pablo's configuration decides. */
    private val crashDetection = object : SensorFlowSource2 {
        override fun observe() = MutableStateFlow(true)
    }

    /** The state each collector last reported, which the collector status reporter tells the sensor flow. */
    val collectorRegistry: Provider<CollectorRegistry> = single { CollectorRegistry() }

    val processorGroups: Provider<ProcessorGroups> = single {
        val processorScope = scope.get()
        ProcessorGroups(
            single { SensorDataProcessor(filterEngine.get(), currentConfig, processorScope) },
            single { StateTimeoutMonitor(time, processorScope) },
            single { TimestampOffsetProcessor(processorScope) },
            // The Pablo session reports to a delegate with no callbacks of its own (PabloDelegateImpl declares none).
            single { PabloConfigFlow(crashDetection, SemlEngineFactory(context, sdkVersions), PabloDelegateFactory { object : PabloDelegate {} }, processorScope) },
            single {
                StateDataPersistor(
                    processorScope,
                    ImuDataCleanup(SensorDatabaseProvider(database), time, TimestampPreferences(RecordingPreferencesProvider { context }.get())),
                )
            },
            single { StateChangeHandler(processorScope, recordingManager.get(), stateChanger.get()) },
            single { FilterProcessor(filterEngine.get(), tupleHandler.get(), DelayUntilStartConfig { true }, sdkConfiguration, processorScope) },
            single { EncodingSensorCollector(TimeScaleConverter(), processorScope) },
            single { DataPersister(dataStore.get(), processorScope) },
            single { TupleSinkProcessor(tupleHandler.get(), processorScope) },
            single { SensorDataRouter(processorScope, sensorFlow) },
            single { CollectorStateTransform(processorScope, collectorRegistry.get()) },
        )
    }

    private val pipelineRunner: Provider<PipelineRunner> = single {
        PipelineRunner(recordingManager.get(), collectorHub.get(), processorGroups.get(), dispatchers.get(), internalEngineConfiguration)
    }

    private val stateDataInserter: Provider<StateDataInserter> =
        single { StateDataInserter(recordingManager.get(), collectorHub.get(), dispatchers.get()) }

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

        fun <T> notInTheTree(what: String): T = error("The collector needs $what, which is not in the tree")

        fun audioRouteMonitor(context: Context) = AudioRouteMonitor(
            context.getSystemService(AudioManager::class.java)!!,
            context.getSystemService(BluetoothManager::class.java)?.adapter,
            AndroidPermissionChecker(context),
            DeviceInfo2(),
        )
    }
}
