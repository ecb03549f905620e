package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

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

    /** Processes one item under [config]; null drops it. */
    abstract suspend fun processData(config: C, data: BaseData): BaseData?

    @Suppress("UNCHECKED_CAST")
    open fun transform(upstream: Flow<BaseData>): Flow<BaseData> = ProcessingFlow(upstream, this as ProcessorBase<Any>)
}
