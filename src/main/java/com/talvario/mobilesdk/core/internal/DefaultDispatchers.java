/*
 * CoroutineDispatchers that map IO work to Dispatchers.IO and computation to Dispatchers.Default.
 * Each dispatcher is read once, at construction, and the same instance is returned on every call.
 */
package com.talvario.mobilesdk.core.internal;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class DefaultDispatchers implements CoroutineDispatchers {
    private final CoroutineDispatcher ioDispatcher = Dispatchers.getIO();
    private final CoroutineDispatcher mainDispatcher = Dispatchers.getMain();
    private final CoroutineDispatcher computationDispatcher = Dispatchers.getDefault();

    @Override
    public CoroutineDispatcher getComputationDispatcher() {
        return computationDispatcher;
    }

    @Override
    public CoroutineDispatcher getIoDispatcher() {
        return ioDispatcher;
    }
}
