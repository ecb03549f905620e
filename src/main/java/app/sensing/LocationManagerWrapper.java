package app.sensing;

import kotlinx.coroutines.flow.Flow;

/**
 * Location updates as flows of {@link SensorReading}s. {@link LocationUpdatesSource} gets them from
 * the fused client where there is one, else from the LocationManager.
 */
public interface LocationManagerWrapper {
    /** Every update that {@link #observeFlow} delivers, to whoever listens at the time. */
    Flow<SensorReading> getFlow();

    /** Updates for this configuration, seen only by this collector. */
    Flow<SensorReading> getFlowFor(AbstractSettings config);

    /** Updates for this configuration, also published on {@link #getFlow}. */
    Flow<SensorReading> observeFlow(AbstractSettings config);

    default Flow<SensorReading> locationUpdates(AbstractSettings config) {
        return observeFlow(config);
    }

    default Flow<SensorReading> observeLocations() {
        return getFlow();
    }
}
