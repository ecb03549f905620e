/*
 * Wraps a suspend action as a function of a FlowCollector that runs the action and ignores the
 * collector.
 */
package app.sensing

import kotlinx.coroutines.flow.FlowCollector

internal class ActionInvokeCoroutine(
    private val action: suspend () -> Unit,
) : suspend (FlowCollector<*>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<*>) {
        action()
    }
}
