/*
 * Holds a suspending block and a start and end time, and passes all three to repeatWithDelay when
 * run.
 */
package app.sensing

class TimedAction(
    private val startTime: Long,
    private val endTime: Long,
    private val block: suspend () -> Unit,
) {
    suspend fun run() {
        repeatWithDelay(
            startTime = startTime,
            endTime = endTime,
            block = block,
        )
    }
}
