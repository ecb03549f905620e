package app.sensing

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/**
 * The engine's [SensorMetadata], from the host SDK's ids: the device id and the session are the
 * ones the [IdProvider] has when asked (its flow gives the current one first), the install id is
 * asked for once.
 */
internal class SessionMetadata(private val idProvider: IdProvider) : SensorMetadata {
    private val installId by lazy { runBlocking { idProvider.installId() } }

    private fun current(): SessionInfo? = runBlocking { idProvider.sessionInfo.first() }

    override fun getName(): String = current()?.deviceId.orEmpty()

    override fun getStatus(): SessionState? = current()?.let { SessionState(it.deviceId, it.userId) }

    override fun getVersion(): String = installId
}
