package app.sensing

/**
 * A delegate that dispatches calls to another delegate with a specified dispatcher.
 * @property delegate The delegate to which calls are dispatched.
 * @property dispatcherProvider The dispatcher provider to use for dispatching calls.
 * @see TrackingDataSources
 * @see CoroutineDispatchers
 */
class DispatchedDelegate(
    private val delegate: TrackingDataSources,
    private val dispatcherProvider: CoroutineDispatchers
) : TrackingDataSources {
    override suspend fun collectOnce() {
        // The delegate's work runs in the given dispatcher's context, and the caller suspends
        // until it finishes.
        withContext(dispatcherProvider) { delegate.collectOnce() }
    }

    override suspend fun setActive(isActive: Boolean) {
        withContext(dispatcherProvider) { delegate.setActive(isActive) }
    }

    /**
     * A new wrapper is built on every read of this property, so two reads never return the same
     * object.
     */
    override val locationDataSource: CrashManager
        get() = DispatchedSource(delegate.locationDataSource, dispatcherProvider)

    override val activityDataSource: PermissionsManager
        get() = DispatchingConfigSource(delegate.activityDataSource, dispatcherProvider)

    override val phoneDataSource: RecordingManager
        get() = DispatchingAudioDelegate(delegate.phoneDataSource, dispatcherProvider)

    /**
     * The sources from here on are returned unwrapped, so their calls run in the caller's own
     * context.
     */
    override val bluetoothDataSource: SensorRecorder
        get() = delegate.bluetoothDataSource

    override val wifiDataSource: HardBrakeDetector2
        get() = delegate.wifiDataSource

    override val audioDataSource: FilterEngineManager
        get() = delegate.audioDataSource

    override val networkDataSource: TickFileUploadManager
        get() = delegate.networkDataSource

    override val batteryDataSource: ManualStateManager
        get() = delegate.batteryDataSource

    override val timeDataSource: SensorPlayback
        get() = delegate.timeDataSource
}
