package app.sensing

import kotlinx.coroutines.CoroutineScope

class ExitSchedulerProvider(
    private val exitExecutorProvider: nb.a_2<ProcessExitExecutor>,
) : ya.c_2<ReceiverControl> {

    /**
     * The scope comes from a shared holder rather than from the constructor.
     */
    private val scopeProvider: nb.a_2<CoroutineScope> = CoroutineScopeProvider.InstanceHolder.instance

    /**
     * Each get() builds a new ExitScheduler, so pending exits are never shared between instances.
     */
    override fun get(): ReceiverControl {
        return ya.e_2.d(
            ExitScheduler(exitExecutorProvider.get(), scopeProvider.get())
        )
    }
}
