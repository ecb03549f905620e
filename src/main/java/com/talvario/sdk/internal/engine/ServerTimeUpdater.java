/*
 * Declares a single method that runs its work inside a coroutine scope the caller supplies.
 */
package com.talvario.sdk.internal.engine;

import kotlinx.coroutines.CoroutineScope;

public interface ServerTimeUpdater {
    void runIn(CoroutineScope scope);
}
