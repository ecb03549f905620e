/*
 * Keeps a running sum of integer changes and reports it as a status that is true while the sum is
 * positive.
 */
package app.sensing

import app.sensing.PabloRequest as ResultStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.flow.shareIn

class SignalCounter(
    private val coroutineScope: CoroutineScope,
) : PabloRequests {
    // Changes applied to the counter
    private val events = MutableSharedFlow<Int>()

    // Running sum of the emitted changes
    private val counts: SharedFlow<Int> =
        events
            .scan(0) { acc, change -> acc + change }
            .shareIn(coroutineScope, SharingStarted.Eagerly, replay = 1)

    /**
     * Repeats are dropped, so changes +1, +1, -1 (sums 1, 2, 1) yield one true status; the
     * replayed starting sum 0 gives new observers false at once.
     */
    override fun observe(): Flow<ResultStatus> = counts.map { ResultStatus(it > 0) }.distinctUntilChanged()
}
