package app.sensing

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Emits the tracker's current set, then waits [periodMillis], over and over.
 */
class PeriodicEmitter(private val tracker: BluetoothDeviceTracker, private val periodMillis: Long) {

    suspend operator fun invoke(): Flow<Set<Any>> = flow {
        // This never completes on its own and stops only when collection is cancelled. The first
        // set is emitted immediately.
        while (true) {
            emit(tracker.queryConnectedDevices())
            delay(periodMillis)
        }
    }
}
