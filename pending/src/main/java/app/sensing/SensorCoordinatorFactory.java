/*
 * Dagger factory that creates a new SensorCoordinator for each get() call from five injected
 * providers. The constructor only stores the providers. Each one is queried only inside get(), so
 * dependencies are resolved lazily and once per coordinator built.
 */
package app.sensing;

import android.os.PowerManager;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class SensorCoordinatorFactory implements Factory {
    public final Provider queryFlowSource;
    public final Provider buildMaster;
    public final Provider powerManager;
    public final Provider filterTimeProvider;
    public final Provider intentSource;

    public SensorCoordinatorFactory(Provider queryFlowSource,
            Provider buildMaster,
            Provider powerManager,
            Provider filterTimeProvider,
            Provider intentSource) {
        this.queryFlowSource = queryFlowSource;
        this.buildMaster = buildMaster;
        this.powerManager = powerManager;
        this.filterTimeProvider = filterTimeProvider;
        this.intentSource = intentSource;
    }

    @Override
    public final Object get() {
        // Arguments follow the coordinator's constructor order; a provider that yields the wrong
        // type fails here with a ClassCastException.
        return new SensorCoordinator(
                (QueryFlowSource) queryFlowSource.get(), (BuildMaster) buildMaster.get(),
                (PowerManager) powerManager.get(),
                (FilterTimeProvider) filterTimeProvider.get(), (IntentSource) intentSource.get());
    }
}
