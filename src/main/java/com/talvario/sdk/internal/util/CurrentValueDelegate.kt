/*
 * Delegate that exposes the latest value of a flow as a plain property. The flow becomes a
 * StateFlow shared in the given scope, and reads return its current value.
 */
package com.talvario.sdk.internal.util

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.runBlocking

internal class CurrentValueDelegate<T>(flow: Flow<T>, scope: CoroutineScope) :
    ReadOnlyProperty<Any?, T> {

    private lateinit var stateFlow: StateFlow<T>

    init {
        // blocks until the flow has produced its first value
        runBlocking {
            // The collection keeps running in scope after runBlocking returns, so later flow
            // values change what getValue returns.
            stateFlow = flow.stateIn(scope)
        }
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        @Suppress("UNCHECKED_CAST")
        return stateFlow.value as T
    }
}
