package app.sensing

/**
 * Each argument type must also implement the interface its getter returns, such as
 * TickerFlowFactory as ScreenStateWrapper.
 */
class PlaybackSensorHub(
    playbackSensorProvider: SensorFlowSource,
    playbackLocationManager: EventFlowHolder,
    playbackActivityRecognition: FlowEmitter,
    playbackTriggerSensor: EventStream2,
    playbackGeofencingClient: GeofenceClient,
    playbackPhoneWrapper: EventFlowSource,
    playbackDisplayWrapper: DisplayEventChannel,
    playbackBluetoothWrapper: ChannelFlowSource2,
    playbackScreenStateWrapper: TickerFlowFactory,
    playbackAudioStateWrapper: TickSource
) : PlaybackSources, SensorWrappers {

    /**
     * Field names do not match their contents. Each getter returns the constructor argument of the
     * matching name, e.g. triggerSensor() returns playbackTriggerSensor through configStore.
     */
    private val recorder = playbackScreenStateWrapper
    private val configStore = playbackTriggerSensor
    private val recordingRequest = playbackBluetoothWrapper
    private val scheduler = playbackAudioStateWrapper
    private val network = playbackSensorProvider
    private val storage = playbackDisplayWrapper
    private val settings = playbackPhoneWrapper
    private val logger = playbackLocationManager
    private val session = playbackActivityRecognition
    private val geofenceMonitor = playbackGeofencingClient

    override fun screenStateWrapper(): ScreenStateWrapper = recorder

    override fun triggerSensor(): TriggerSensor = configStore

    override fun bluetoothWrapper(): BluetoothWrapper = recordingRequest

    override fun audioStateWrapper(): AudioStateWrapper = scheduler

    override fun sensorProvider(): SensorProvider = network

    override fun geofencingClient(): GeofenceSource = geofenceMonitor

    override fun activityRecognition(): ActivityRecognitionSource = session

    override fun displayWrapper(): DisplayWrapper = storage

    override fun phoneWrapper(): PhoneWrapper = settings

    override fun locationManager(): LocationSource = logger
}
