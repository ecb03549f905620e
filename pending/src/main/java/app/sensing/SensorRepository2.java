package app.sensing;

import app.state.SensorState;

/**
 * Implementations return a flow from observe() and the current SensorState from getQueue().
 */
public interface SensorRepository2 {
    kotlinx.coroutines.flow.y_2 observe();

    SensorState getQueue();
}
