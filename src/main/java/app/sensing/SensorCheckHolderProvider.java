/*
 * Dagger factory that wraps the provider's SensorChecker in a new SensorCheckHolder on every get.
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class SensorCheckHolderProvider implements Factory {
    public final Provider sensorCheckerProvider;

    public SensorCheckHolderProvider(Provider sensorCheckerProvider) {
        this.sensorCheckerProvider = sensorCheckerProvider;
    }

    @Override
    public final Object get() {
        // A provider value of any other type throws ClassCastException.
        SensorCheckHolder instance = new SensorCheckHolder((SensorChecker) this.sensorCheckerProvider.get());
        return instance;
    }
}
