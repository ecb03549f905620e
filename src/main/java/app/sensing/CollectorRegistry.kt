/*
 * Keeps a map from each collector class to its ServiceStatus in a MutableStateFlow: start() clears
 * it, startWith() adds entries, and observers read it as a read-only StateFlow.
 */
package app.sensing

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class CollectorRegistry : CollectorRegistryApi {
    private val states = MutableStateFlow(mapOf<KClass<*>, ServiceStatus>())

    override fun start() {
        states.update { emptyMap() }
    }

    override fun startWith(collector: KClass<*>, collectorState: ServiceStatus) {
        // A second call for the same class replaces that class's earlier status.
        states.update { it + (collector to collectorState) }
    }

    override fun observeState(): StateFlow<Map<KClass<*>, ServiceStatus>> = states.asStateFlow()
}
