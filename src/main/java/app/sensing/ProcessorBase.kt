package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull

/**
 * A step of the processing chain that every collected item passes. It works only while the current
 * state's processor configurations hold its configuration [C] (ProcessorGroups.applyConfig sets
 * [config]); without one, items pass through unchanged (see [ProcessingFlow]).
 */
abstract class ProcessorBase<C : Any>(
    protected val coroutineScope: CoroutineScope,
    @Suppress("UNUSED_PARAMETER") flags: Int,
) {
    val config: MutableStateFlow<C?> = MutableStateFlow(null)

    val stateFlow: MutableStateFlow<C?> get() = config

    /** The configurations set; a state without one leaves the last in force. */
    val configurationFlow: Flow<C> get() = config.filterNotNull()

    val scope: CoroutineScope get() = coroutineScope

    /** Processes one item under [config]; null drops it. */
    abstract suspend fun processData(config: C, data: BaseData): BaseData?

    /** How the chain applies this step: by default each item goes through [processData]. */
    @Suppress("UNCHECKED_CAST")
    open fun createTransformer(): (Flow<BaseData>) -> Flow<BaseData> = { ProcessingFlow(it, this as ProcessorBase<Any>) }

    open fun transform(upstream: Flow<BaseData>): Flow<BaseData> = createTransformer()(upstream)
}
