/*
 * Declares one method that runs its work within a given coroutine scope.
 */
package com.talvario.sdk.internal.onecmt;

import kotlinx.coroutines.CoroutineScope;

public interface SensorEngineEnabler {
    void runIn(CoroutineScope scope);
}
