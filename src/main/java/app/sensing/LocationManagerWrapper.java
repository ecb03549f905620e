package app.sensing;

import kotlinx.coroutines.flow.Flow;

/**
 * Location updates as flows of {@link SensorReading}s. {@link LocationUpdatesSource} gets them from
 * the fused client where there is one, else from the LocationManager.
 */
public interface LocationManagerWrapper extends FlowSource6 {
    /** Every update that {@link #observeFlow} delivers, to whoever listens at the time. */
    @Override
    Flow<SensorReading> getFlow();

    /** Updates for this configuration, seen only by this collector. */
    @Override
    Flow<SensorReading> getFlowFor(AbstractSettings config);

    /** Updates for this configuration, also published on {@link #getFlow}. */
    @Override
    Flow<SensorReading> observeFlow(AbstractSettings config);

    default Flow<SensorReading> locationUpdates(AbstractSettings config) {
        return observeFlow(config);
    }

    default Flow<SensorReading> observeLocations() {
        return getFlow();
    }
}
