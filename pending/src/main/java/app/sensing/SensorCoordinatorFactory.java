package app.sensing;

import android.os.PowerManager;

/**
 * Each get() resolves all five providers and builds a new SensorCoordinator. A provider yielding
 * the wrong type fails its cast with ClassCastException. The argument order must match the
 * SensorCoordinator constructor.
 */
public final class SensorCoordinatorFactory implements ya.c_2 {
    public final nb.a_2 queryFlowSource;
    public final nb.a_2 buildMaster;
    public final nb.a_2 powerManager;
    public final nb.a_2 filterTimeProvider;
    public final nb.a_2 intentSource;

    public SensorCoordinatorFactory(nb.a_2 queryFlowSource,
            nb.a_2 buildMaster,
            nb.a_2 powerManager,
            nb.a_2 filterTimeProvider,
            nb.a_2 intentSource) {
        this.queryFlowSource = queryFlowSource;
        this.buildMaster = buildMaster;
        this.powerManager = powerManager;
        this.filterTimeProvider = filterTimeProvider;
        this.intentSource = intentSource;
    }

    @Override
    public final Object get() {
        return new SensorCoordinator(
                (QueryFlowSource) queryFlowSource.get(), (BuildMaster) buildMaster.get(),
                (PowerManager) powerManager.get(),
                (FilterTimeProvider) filterTimeProvider.get(), (IntentSource) intentSource.get());
    }
}
