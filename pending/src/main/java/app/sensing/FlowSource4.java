package app.sensing;

import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.flow.Flow;

/**
 * Builds a flow from a sensor type, a rotation configuration and a transform function.
 */
public interface FlowSource4 {
    Flow collectFlow(int sensorType, RotationConfig configuration, Function1 transform);
}
