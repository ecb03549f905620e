package app.sensing

import kotlinx.coroutines.flow.Flow

/** Whether a running Pablo session asks for location, as it changes. */
interface PabloRequests {
    fun observe(): Flow<PabloRequest>
}
