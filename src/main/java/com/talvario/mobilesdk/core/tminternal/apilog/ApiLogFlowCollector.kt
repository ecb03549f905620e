/*
 * Passes each emitted value straight to the wrapped flow collector, unchanged.
 */
package com.talvario.mobilesdk.core.tminternal.apilog

import kotlinx.coroutines.flow.FlowCollector

internal class ApiLogFlowCollector<T>(
    private val collector: FlowCollector<T>,

    ): FlowCollector<T> {

    override suspend fun emit(value: T) {
        collector.emit(value)
    }

}
