package com.talvario.sdk.internal.tuplewriter

/**
 * Records a piece of trip data (a tuple) into the current trip; a tuple that could not be made
 * (null, as TickUploader's network activity where the platform counts no traffic) records nothing.
 */
interface TupleWriter {
    fun record(tuple: Any?)
}
