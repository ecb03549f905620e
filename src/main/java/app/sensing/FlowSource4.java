/*
 * Produces a flow for a given sensor type and configuration, mapping each SensorEvent through the
 * supplied transform function.
 */
package app.sensing;

import android.hardware.SensorEvent;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.flow.Flow;

public interface FlowSource4 {
    Flow<Object> collectFlow(int sensorType, SensorConfiguration configuration, Function1<SensorEvent, Object> transform);
}
