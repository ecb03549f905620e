package com.talvario.sdk

/**
 * Builds the tuple that records the SDK's configuration in the trip data.
 */
interface ConfigTupleFactory {
    fun create(): Any
}
