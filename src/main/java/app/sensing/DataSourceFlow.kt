/*
 * Switches a data source on and off by configuration: putting a config into stateFlow starts
 * sourceFlow for it, and putting null falls back to idleFlow, which suspends until cancelled.
 */
package app.sensing

import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transformLatest

abstract class DataSourceFlow<T : BaseSizedConfiguration> {
    val stateFlow: MutableStateFlow<T?> = MutableStateFlow(value = null)

    open fun idleFlow(): Flow<Any?> =
        flow { awaitCancellation() }

    abstract fun sourceFlow(config: T): Flow<Any?>

    /**
     * transformLatest cancels the previous inner flow whenever a new config arrives, so only the
     * latest config's flow is collected.
     */
    open val combinedFlow: Flow<Any?>
        get() = stateFlow.transformLatest { config ->
            emitAll(
                if (config != null) sourceFlow(config) else idleFlow()
            )
        }

    /** What the pipeline collects; collectors fed from their own channel return that instead. */
    open fun combinedFlow(): Flow<Any?> = combinedFlow
}
