/*
 * Forwards each value a flow emits into the readings flow of a GeofencePlanter. It is the
 * collecting end of a flow pipeline and hands suspension back to the caller unchanged.
 */
package app.sensing;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.Unit;

public final class DrivingStateCollector implements FlowCollector {
    public final GeofencePlanter downstream;

    public DrivingStateCollector(GeofencePlanter downstream) {
        this.downstream = downstream;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        // The cast throws ClassCastException if the upstream flow emits anything other than a
        // SensorReading.
        SensorReading reading = (SensorReading) value;
        Object result = downstream.readings.emit(reading, continuation);
        // If the downstream emit suspended, the suspension marker is returned so the coroutine
        // resumes later; otherwise Unit reports that emission finished at once.
        return result != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : result;
    }
}
