/*
 * Starts and ends trip handling as the driving state changes. execute switches to the main
 * dispatcher and collects the recording manager's states, and each state's uploader trigger picks
 * the steps. START_DRIVE flushes the uploader, schedules periodic tick uploads and emits a
 * TripStarted event. END_DRIVE emits TripEnded, rotates the tick file, resets the uploader,
 * enqueues a heartbeat upload and reschedules tick uploads. Other triggers do nothing.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ClientEventData
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext

internal class DrivingStateController(
    private val recordingManager: LocationSource,
    private val collectorManager: CollectorHub,
    private val uploaderScheduler: LifecycleController,
    private val heartbeatUploadScheduler: HeartbeatUploadScheduler,
    private val tickUploadScheduler: TickUploadController,
    private val dispatcherProvider: CoroutineDispatchers,
    private val tickFileRotator: SuspendReader,
) : SuspendableAction {

    override suspend fun execute(): Unit = withContext(dispatcherProvider.mainDispatcher) {
        recordingManager.states().collect {
            handleStateChange(it)
        }
    }

    private suspend fun handleStateChange(state: ConfiguredState) {
        try {
            when (state.stateConfigParams.stateTransition.uploaderSchedulerTrigger) {
                DriveState.START_DRIVE -> {
                    uploaderScheduler.flush()
                    tickUploadScheduler.schedulePeriodic()
                    val dataType = ClientEventData.Companion.Type.TripStarted
                    // first() throws when no primary collector is a ChannelFlowSource; the catch
                    // below logs that, and collection goes on with the next state.
                    val collector = collectorManager.primaryCollectors.filterIsInstance<ChannelFlowSource>().first()
                    val tripStartedData = collector.factory.map(dataType)
                    // send suspends until the channel takes the event, so a full channel delays
                    // the rest of this state's handling.
                    collector.channel.send(tripStartedData)
                }

                DriveState.END_DRIVE -> {
                    Logger.logDebug(javaClass.simpleName, "Upload at drive end")

                    val dataType = ClientEventData.Companion.Type.TripEnded
                    val collector = collectorManager.primaryCollectors.filterIsInstance<ChannelFlowSource>().first()
                    val tripEndedData = collector.factory.map(dataType)
                    collector.channel.send(tripEndedData)

                    // end of drive, rotate and upload
                    tickFileRotator.readValue()
                    uploaderScheduler.reset()
                    heartbeatUploadScheduler.enqueue()

                    tickUploadScheduler.reschedule()
                }

                else -> {}
            }
        } catch (e: CancellationException) {
            // Rethrown so cancelling the collecting coroutine still stops it, rather than being
            // logged as a failure.
            throw e
        } catch (e: Throwable) {
            Logger.logError(javaClass.simpleName, "Driving state controller failure", e)
        }
    }
}
