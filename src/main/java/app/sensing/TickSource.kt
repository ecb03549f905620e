/*
 * Produces a flow that never emits and only suspends until cancelled. startTime is unused.
 */
package app.sensing

import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class TickSource : TimedFlowSource {
    override fun observeSince(startTime: Long): Flow<Unit> = flow {
        awaitCancellation()
    }
}
