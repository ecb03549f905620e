/*
 * Property delegate that can be written once and read only after that write. Reading earlier, or
 * writing a second time, throws IllegalStateException naming the property.
 */
package com.talvario.sdk.internal.util

import java.util.concurrent.atomic.AtomicReference
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class AssignOnceDelegate<T>(private val name: String) : ReadWriteProperty<Any?, T> {

    private val value = AtomicReference<Any?>(UninitializedMarker)

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return value.get().let {
            if (it == UninitializedMarker)
                throw IllegalStateException("$name should be initialized before get.")
            @Suppress("UNCHECKED_CAST")
            it as T
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        // compareAndSet makes the single write atomic: when two threads race, only one stores its
        // value and the other throws.
        if (!this.value.compareAndSet(UninitializedMarker, value))
            throw IllegalStateException("$name should be initialized once.")
    }

    /**
     * A private marker, not null, stands for "unset", so assigning null still counts as the one
     * write.
     */
    private object UninitializedMarker
}
