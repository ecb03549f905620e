/*
 * Builds a ServiceLocator that replaces each of the delegate locator's sources with a wrapper,
 * each made by its own factory when the object is constructed. Eight of the factories also receive
 * the shared recorder sink. The screen-state and audio-state factories receive only the delegate's
 * source. The overridden properties then expose these wrappers in place of the delegate's own
 * sources.
 */
package app.sensing

class SpyingSensorDataSources(
    delegate: ServiceLocator,
    recorderSink: PayloadConsumer,
    sensorManagerSpyFactory: ProcessorFactory4,
    locationManagerSpyFactory: StreamFactory,
    activityRecognitionSpyFactory: UploadSessionFactory,
    triggerSensorSpyFactory: SessionFactory3,
    geofenceClientSpyFactory: GeofenceClientSpyFactory,
    phoneSpyFactory: PayloadRecorderFactory,
    displaySpyFactory: UploaderFactory,
    bluetoothSpyFactory: RecorderFactory,
    screenStateSpyFactory: SessionMapper,
    audioStateSpyFactory: ChannelFactory
) : ServiceLocator {
    /**
     * Every wrapper is created once, at construction, so each property read returns the same
     * instance. The delegate's properties are read only here.
     */
    private val sensorManagerSpy = sensorManagerSpyFactory.createProcessor(delegate.network, recorderSink)
    private val locationManagerSpy = locationManagerSpyFactory.create(delegate.logger, recorderSink)
    private val activityRecognitionSpy = activityRecognitionSpyFactory.create(delegate.session, recorderSink)
    private val triggerSensorSpy = triggerSensorSpyFactory.create(delegate.configStore, recorderSink)
    private val geofenceClientSpy = geofenceClientSpyFactory.create(delegate.geofenceMonitor, recorderSink)
    private val phoneSpy = phoneSpyFactory.createRecorder(delegate.settings, recorderSink)
    private val displaySpy = displaySpyFactory.createUploader(delegate.storage, recorderSink)
    private val bluetoothSpy = bluetoothSpyFactory.create(delegate.recordingRequest, recorderSink)
    /**
     * Unlike the other factories, these two are given no recorder sink.
     */
    private val screenStateSpy = screenStateSpyFactory.map(delegate.recorder)
    private val audioStateSpy = audioStateSpyFactory.create(delegate.scheduler)

    override val network: FlowSource4 = sensorManagerSpy
    override val logger: FlowSource6 = locationManagerSpy
    override val session: LocationDao = activityRecognitionSpy
    override val geofenceMonitor: GeofenceMonitor = geofenceClientSpy
    override val configStore: ObservedLatestSource = triggerSensorSpy
    override val settings: ActivityFlowSource3 = phoneSpy
    override val storage: ObservableStateSource = displaySpy
    override val recorder: FlowByIdSource = screenStateSpy
    override val scheduler: FlowSource5 = audioStateSpy
    override val recordingRequest: BluetoothWrapper = bluetoothSpy
}
