package com.talvario.sdk.internal.tuplewriter

/**
 * Records a piece of trip data (a tuple) into the current trip.
 */
interface TupleWriter {
    fun record(tuple: Any)
}
