/*
 * Buffers tuple pushes in a bounded in-memory list and replays them to another TupleSink on
 * demand. Each push method wraps its arguments in a PendingTuple and enqueues it under a lock;
 * drainTo later forwards them in order and empties the list.
 */
package com.talvario.sdk.internal.tuplewriter

/**
 * Stores pushJSON and pushLocationAsJSON in a in-memory list until [drainTo] is called.
 */
internal class MemCacheTupleSink(private val capacity: Int = 300) : TupleSink {

    /**
     * One subclass per TupleSink method, holding its arguments so drainTo can replay the exact
     * call.
     */
    sealed class PendingTuple {
        data class PushJson(val name: String, val entity: String) : PendingTuple()
        data class PushJSONListEntry(val name: String, val entry: String) : PendingTuple()
        data class PushLocationAsJSON(val location: String, val isGPS: Boolean) : PendingTuple()
    }

    private val tuples = mutableListOf<PendingTuple>()
    private val lock = Any()

    private fun enqueue(tuple: PendingTuple) = synchronized(lock) {
        // Keeps at most capacity entries by dropping the oldest: with the default 300, the 301st
        // push removes the first one.
        if (tuples.size >= capacity) tuples.removeAt(0)
        tuples.add(tuple)
    }

    /** Forward all cached entries to [tupleSink] in insertion order and clear. */
    fun drainTo(tupleSink: TupleSink) = synchronized(lock) {
        tuples.forEach {
            when (it) {
                is PendingTuple.PushJson -> tupleSink.pushJSON(it.name, it.entity)
                is PendingTuple.PushJSONListEntry -> tupleSink.pushJSONListEntry(it.name, it.entry)
                is PendingTuple.PushLocationAsJSON -> tupleSink.pushLocationAsJSON(it.location, it.isGPS)
            }
        }
        tuples.clear()
    }

    override fun pushJSON(name: String, entity: String) {
        enqueue(PendingTuple.PushJson(name, entity))
    }

    override fun pushJSONListEntry(name: String, entry: String) {
        enqueue(PendingTuple.PushJSONListEntry(name, entry))
    }

    override fun pushLocationAsJSON(location: String, gps: Boolean) {
        enqueue(PendingTuple.PushLocationAsJSON(location, gps))
    }
}
