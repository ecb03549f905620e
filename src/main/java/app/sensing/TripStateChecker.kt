/*
 * Reports 1 while recording and driving, 0 while recording but not driving, and -1 whenever the
 * queue is not recording.
 */
package app.sensing

class TripStateChecker(private val enhancedTripManager: SensorRepository2) : EtStateProvider {
    override fun getVersion(): Int {
        val queue = enhancedTripManager.getQueue()

        return when {
            queue.isRecording() && queue.isDriving() -> 1
            queue.isRecording() && !queue.isDriving() -> 0
            else -> -1
        }
    }
}
