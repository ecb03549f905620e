package app.sensing

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.runBlocking

/**
 * The signed-in session as the engine's uploads read it, kept up to date from the host SDK's
 * [IdProvider]: the device ([getName]), the session with its device and user ([getStatus], null
 * while nobody is signed in) and the install id ([getVersion]).
 */
internal class IdProviderSession(private val idProvider: IdProvider, scope: CoroutineScope) : SensorMetadata {
    private val session = idProvider.sessionInfo.stateIn(scope, SharingStarted.Eagerly, null)

    @Volatile
    private var installId: String? = null

    /** Until the session has been seen once, it is read from the SDK directly. */
    private fun current(): SessionInfo? = session.value ?: runBlocking { idProvider.sessionInfo.first() }

    override fun getName(): String = current()?.deviceId.orEmpty()

    override fun getStatus(): SessionInfo? = current()

    override fun getVersion(): String = installId ?: runBlocking { idProvider.installId() }.also { installId = it }
}
