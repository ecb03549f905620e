package app.sensing

import kotlinx.coroutines.CoroutineScope
import nb.a_2
import ya.c_2
import ya.e_2

class CoroutineScopeProvider3(
    private val dispatcherProvider: a_2<CoroutineDispatchers>,
) : c_2<CoroutineScope> {
    /**
     * Dispatchers are resolved on each call, and the scope is bound to the main dispatcher.
     */
    override fun get(): CoroutineScope {
        val dispatchers = dispatcherProvider.get()
        return e_2.d(CoroutineScope(context = dispatchers.mainDispatcher))
    }
}
