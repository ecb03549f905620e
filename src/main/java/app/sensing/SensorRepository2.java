/*
 * Exposes sensor state as a MutableStateFlow plus a direct SensorState accessor.
 */
package app.sensing;

import app.sensing.SensorState;
import kotlinx.coroutines.flow.MutableStateFlow;

public interface SensorRepository2 {
    MutableStateFlow observe();

    SensorState getQueue();
}
