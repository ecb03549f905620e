package com.talvario.mobilesdk.core.internal;

import kotlinx.coroutines.CoroutineDispatcher;

/** Holds the `CoroutineDispatcher`s used by the SDK. */
public interface CoroutineDispatchers {
    /**
     * DefaultDispatchers maps this to Dispatchers.Default and the I/O getter to Dispatchers.IO.
     */
    public CoroutineDispatcher getComputationDispatcher();

    public CoroutineDispatcher getIoDispatcher();
}
