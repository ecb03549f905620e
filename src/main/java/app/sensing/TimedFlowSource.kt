package app.sensing

import kotlinx.coroutines.flow.Flow

/** A source that signals from a start time on (TickSource). */
interface TimedFlowSource {
    fun observeSince(startTime: Long): Flow<Unit>
}
