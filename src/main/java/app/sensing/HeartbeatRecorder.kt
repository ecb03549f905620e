/*
 * Listens to heartbeat triggers and, for each one, stores heartbeat and/or device context records
 * in the local database, then asks the upload scheduler to queue uploads. start collects the
 * trigger flow on the main dispatcher and suspends for as long as that flow keeps running.
 * handleEvent chooses which records to create from the current collection mode. Each record is
 * built from the trigger's reason and the recording manager's current state, then inserted on the
 * IO dispatcher. Errors while building or storing a record are logged and swallowed, so they do
 * not end the collection.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase
import kotlinx.coroutines.withContext
import javax.inject.Provider

internal class HeartbeatRecorder(
    private val heartbeatTriggerSource: HeartbeatSource2,
    private val dispatcherProvider: DispatcherProvider,
    private val recordingManager: RecordingManager,
    private val heartbeatUploadScheduler: HeartbeatUploadScheduler,
    private val currentConfigProvider: CollectorProvider,
    private val heartbeatDataProvider: HeartbeatDataFactory,
    private val deviceContextProvider: DeviceContextProvider3,
    private val databaseGetter: Provider<SensorEngineDatabase>,
    internal val encoder: DurationEstimator,
) : HeartbeatCoordinator {

    /**
     * Read on every trigger, so changing it takes effect from the next event without restarting
     * start; while false, triggers are only logged and nothing is stored or scheduled.
     */
    var enabled = true

    /**
     * First touched inside the IO-dispatcher blocks below, so the database is obtained off the
     * main thread.
     */
    internal val database: SensorEngineDatabase by lazy { databaseGetter.get() }

    override suspend fun start() {
        withContext(dispatcherProvider.getMainDispatcher()) {
            heartbeatTriggerSource.heartbeatFlow().collect { event ->
                if (enabled) handleEvent(event)
                else
                    Logger.logVerbose(
                        tag = this::class.java.simpleName,
                        message = "Heartbeat collection is off, not creating heartbeat",
                        context = emptyMap(),
                        throwable = null,
                    )
            }
        }
    }

    private suspend fun handleEvent(event: HeartbeatSource2.HeartbeatTrigger) {
        // The configured collection mode decides which records are created
        when (currentConfigProvider.currentConfig().collectionMode) {
            DatalogCollectionMode.DEVICE_CONTEXT_ONLY -> {
                Logger.logVerbose(
                    tag = this::class.java.simpleName,
                    message = "Handling only DeviceContextData.",
                    context = emptyMap(),
                    throwable = null,
                )
                createDeviceContext(event)
            }
            DatalogCollectionMode.HEARTBEAT_ONLY -> {
                Logger.logVerbose(
                    tag = this::class.java.simpleName,
                    message = "Handling only HeartbeatData.",
                    context = emptyMap(),
                    throwable = null,
                )
                createHeartbeat(event)
            }
            DatalogCollectionMode.HEARTBEAT_AND_DEVICE_CONTEXT -> {
                Logger.logVerbose(
                    tag = this::class.java.simpleName,
                    message = "Handling both DeviceContextData and HeartbeatData.",
                    context = emptyMap(),
                    throwable = null,
                )
                // Both records come from the same trigger, with the heartbeat written first.
                createHeartbeat(event)
                createDeviceContext(event)
            }
        }
        // Runs whichever mode matched, even if record creation failed, because those errors are
        // caught inside the create methods.
        heartbeatUploadScheduler.enqueue()
    }

    private suspend fun createDeviceContext(trigger: HeartbeatSource2.HeartbeatTrigger) {
        try {
            val data = deviceContextProvider.create(trigger.reason, null)
            // Falls back to the literal "UNKNOWN" when there is no current recording state,
            // whereas the heartbeat path passes null through.
            data.trackingState = recordingManager.currentState()?.stateName ?: "UNKNOWN"

            withContext(dispatcherProvider.getIoDispatcher()) {
                database.deviceContextDao.insert(data)
            }
        } catch(t: Throwable) {
            Logger.logInfo(
                tag = this::class.java.simpleName,
                message = "Error in create/store device context.",
                context = emptyMap(),
                throwable = t,
            )
        }
    }

    private suspend fun createHeartbeat(trigger: HeartbeatSource2.HeartbeatTrigger) {
        try {
            val data = heartbeatDataProvider.create(
                triggerEvent = trigger.reason,
                previousHeartbeat = null,
                trackingState = recordingManager.currentState()?.stateName,
            )
            withContext(dispatcherProvider.getIoDispatcher()) {
                database.heartbeatDao.insert(data)
            }
        } catch(t: Throwable) {
            Logger.logInfo(
                tag = this::class.java.simpleName,
                message = "Error in create/store heartbeat.",
                context = emptyMap(),
                throwable = t,
            )
        }
    }
}
