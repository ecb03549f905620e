/*
 * Chooses, from the params value, which flow a collector receives, then forwards all of that flow.
 */
package app.sensing

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.SharedFlow

class RepositoryFlowTransform(
    private val repository: ConfigFlowRepository,
    private val defaultFlow: SharedFlow<Any?>,
) {
    suspend fun transform(collector: FlowCollector<Any?>, value: ConfigFlowRepository.Params?) {
        // Without params the default flow is re-emitted as is
        val selectedFlow: Flow<Any?> = if (value != null) kotlinx.coroutines.flow.channelFlow(ConfigFlowProducer(value, repository, defaultFlow, null)) else defaultFlow
        // A SharedFlow never completes, so with null params this suspends until the collecting
        // coroutine is cancelled.
        collector.emitAll(selectedFlow)
    }
}
