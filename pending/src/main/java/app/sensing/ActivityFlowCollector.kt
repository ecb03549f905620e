/*
 * Forwards every transition from the owner's state changer into the given collector, ignoring the
 * throwable argument.
 */
package app.sensing

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class ActivityFlowCollector(private val owner: ModeStateMapper) {
    suspend operator fun invoke(
        flowCollector: FlowCollector<StateTransition?>,
        throwable: Throwable?
    ) {
        flowCollector.emitAll(owner.stateChanger.observe())
    }
}
