/*
 * Supplies the SDK's coroutine dispatchers: main work runs on a dispatcher named "sdk" that wraps
 * the injected handler, while IO and default work use the shared Dispatchers pools.
 */
package app.sensing

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

class SdkDispatchers(handlerProvider: HandlerProvider) : DispatcherProvider {
    /**
     * The dispatcher is created once at construction, so every read of mainDispatcher returns the
     * same instance.
     */
    private val handlerScope: HandlerDispatcher =
        handlerProvider.handler.asCoroutineDispatcher("sdk")

    init {
        Dispatchers.Main
    }

    override val mainDispatcher: CoroutineDispatcher
        get() = handlerScope
    override val ioDispatcher: CoroutineDispatcher
        get() = Dispatchers.IO
    override val defaultDispatcher: CoroutineDispatcher
        get() = Dispatchers.Default
    override val unconfinedDispatcher: CoroutineDispatcher
        get() = Dispatchers.IO
}
