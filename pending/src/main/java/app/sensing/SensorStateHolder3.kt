/*
 * Base for sensor processors that keep their latest result R in a state flow, starting at null
 * until a subclass publishes one.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Processes sensor data and exposes its state through a StateFlow.
 */
abstract class SensorStateHolder3<T : Any, R>(
    private val scope: CoroutineScope
) {

    private val stateFlow: MutableStateFlow<R?> = MutableStateFlow(null)

    /**
     * The same mutable object as stateFlow, so any holder of exposedFlow can read and write the
     * state.
     */
    val exposedFlow: MutableStateFlow<R?> = stateFlow

    abstract suspend fun processData(base: ProcessingState, data: BaseData)

    /**
     * Each call returns a function that wraps an upstream flow in a ProcessingFlow bound to this
     * holder.
     */
    open fun createTransformer(): (Flow<T>) -> ProcessingFlow<T, R> {
        return { upstream ->
            ProcessingFlow(upstream, this)
        }
    }
}
