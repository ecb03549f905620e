package app.sensing

import javax.inject.Provider

/**
 * What the engine's Android entry points (RecordingService, its starter receiver, StartReceiver
 * and the wakeup receivers) take from the engine once SensorEngineImpl.initialize has built it;
 * they reach it through [SensorEngineHolder].
 */
internal interface AppComponent {
    /** Records wakeup triggers. */
    val documentStore: Provider<out UserActivityListener>

    /** Starts and stops the sensor collection. */
    val sensorLifecycle: Provider<out SensorLifecycle>

    /** Stopped by StartReceiver. */
    val lifecycleProvider: Provider<out SensorLifecycle?>

    /** The foreground service manager the starter receiver stops once recording started. */
    val sensorControllerProvider: Provider<out SensorController>

    /** Starts, stops, resumes and pauses the foreground RecordingService. */
    fun recordingController(): Lifecycle

    fun notificationFactory(): ForegroundNotificationFactory

    fun notificationConfig(): ForegroundNotificationConfig

    /** The engine's remote configuration. */
    fun settingsFlow(): FlowHolder2

    /** Ends the process a while after the service stops, when the configuration asks for it. */
    fun processExiter(): ReceiverControl

    /** Uploads and purges the tick files (TickUploadWorker, TickFilePurgeWorker); none where the engine uploads nothing. */
    val chunkUploadServiceProvider: Provider<out ChunkUploadService?> get() = Provider { null }

    /** Uploads the recorded tables (UploadWorker, DeviceContextUploadWorker). */
    val tableObserver: Provider<out TableObserver?> get() = Provider { null }

    /** Uploads the stored heartbeats (HeartbeatUploadWorker). */
    val completionWaiterRef: Provider<out CompletionWaiter?> get() = Provider { null }

    /** The uploaders and the heartbeat trigger (DailyHeartbeatWorker). */
    val uploadDependenciesProvider: Provider<out UploadDependencies?> get() = Provider { null }

    /** The engine the host SDK switches on and off (SensorEngineController2). */
    val reader: Provider<out TrackingDataSources> get() = Provider { error("no engine in this component") }

    /** Where the engine's metrics go (its MetricsCollector); added to MetricsRegistry's listeners. */
    val timedStore: Provider<out TimedStore> get() = Provider { error("no metrics in this component") }

    /** How the process ended last time, logged when the engine starts. */
    val clientProvider: Provider<out ProcessExitInfoSource> get() = Provider { ProcessExitInfoSource { null } }
}
