package app.util

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The coroutine dispatchers the app runs its work on. Callers reach them as properties
 * (AppDispatchers.io) or as calls (AppDispatchers.io()), directly or through instance/dispatchers.
 */
object AppDispatchers {

    val io: CoroutineDispatcher get() = Dispatchers.IO

    val IO: CoroutineDispatcher get() = Dispatchers.IO

    val main: CoroutineDispatcher get() = Dispatchers.Main

    val Default: CoroutineDispatcher get() = Dispatchers.Default

    val instance: AppDispatchers get() = this

    val dispatchers: AppDispatchers get() = this

    fun io(): CoroutineDispatcher = io

    fun main(): CoroutineDispatcher = main

    fun default(): CoroutineDispatcher = Default

    /** CPU-bound work such as building request bodies. */
    fun worker(): CoroutineDispatcher = Default
}
