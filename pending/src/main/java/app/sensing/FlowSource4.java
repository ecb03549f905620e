package app.sensing;

import xb.Function1;

/**
 * Builds a flow from a sensor type, a rotation configuration and a transform function.
 */
public interface FlowSource4 {
    kotlinx.coroutines.flow.g_2 collectFlow(int sensorType, RotationConfig configuration, Function1 transform);
}
