package app.sensing

import app.sensing.SensorRecorder
import app.sensing.RecordStatus as SensorState
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flow

/**
 * Recorder that always reports [SensorState.Idle] and never records.
 */
@SuppressWarnings("UnusedPrivateProperty")
class ConstantStateSource : SensorRecorder, SensorRecorderRunner {
    private val events = MutableSharedFlow<SensorState>()

    /**
     * Emits [SensorState.Idle] once and then suspends until cancelled.
     */
    override fun observe(): Flow<SensorState> {
        // Each collector gets its own single Idle.
        return flow {
            emit(SensorState.Idle)

            // Suspends instead of completing, so collectors never see the flow end.
            awaitCancellation()
        }
    }

    /**
     * Does nothing.
     */
    override suspend fun run() {

    }
}
