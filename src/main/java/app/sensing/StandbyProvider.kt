package app.sensing

import kotlinx.coroutines.flow.Flow

/** Whether the host has put the engine in standby, as it changes. */
interface StandbyProvider {
    fun observe(): Flow<Boolean>
}
