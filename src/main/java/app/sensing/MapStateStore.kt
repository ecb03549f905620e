/*
 * Merges metadata maps into one mutable state map and publishes that map after each merge.
 */
package app.sensing

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

class MapStateStore : Marker2, MetadataSink {
        val state = mutableMapOf<Any, Any?>()
        /**
         * Replay 1 with DROP_OLDEST lets tryEmit always succeed and gives new collectors the
         * latest state; the emitted value is the live map, so later merges change what collectors
         * already hold.
         */
        val stateFlow = MutableSharedFlow<MutableMap<Any, Any?>>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

        // A second flow is created here and never kept.
        init { MutableSharedFlow<MutableMap<Any, Any?>>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST) }

        override fun apply(map: Map<Any, Any>) {
            map.forEach { (key, value) -> state[key] = value }
            stateFlow.tryEmit(state)
        }
    }
