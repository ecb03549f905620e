package app.sensing

import kotlinx.coroutines.flow.Flow

/**
 * The host SDK's ids: the install id, and the signed-in session, which is null while nobody is
 * signed in.
 */
interface IdProvider {
    suspend fun installId(): String

    val sessionInfo: Flow<SessionInfo?>

    fun idFlow() = sessionInfo

    fun observeIds() = sessionInfo
}
