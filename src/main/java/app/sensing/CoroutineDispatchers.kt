package app.sensing

import kotlinx.coroutines.CoroutineDispatcher

/**
 * The dispatchers the engine runs its work on (SdkDispatchers in the app: the main one is the
 * engine's own handler thread).
 */
interface CoroutineDispatchers {
    val mainDispatcher: CoroutineDispatcher

    val ioDispatcher: CoroutineDispatcher

    val defaultDispatcher: CoroutineDispatcher

    val unconfinedDispatcher: CoroutineDispatcher
}

fun CoroutineDispatchers.getMainDispatcher() = mainDispatcher

fun CoroutineDispatchers.getIoDispatcher() = ioDispatcher

fun CoroutineDispatchers.getDefaultDispatcher() = defaultDispatcher

fun CoroutineDispatchers.io() = ioDispatcher

val CoroutineDispatchers.unconfined: CoroutineDispatcher get() = unconfinedDispatcher
