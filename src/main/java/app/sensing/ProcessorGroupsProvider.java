/*
 * Dagger factory that bundles twelve processing-chain providers into a new ProcessorGroups on
 * every get.
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class ProcessorGroupsProvider implements Factory {
    /**
     * Field order has no effect; only the constructor parameter order matters for wiring.
     */
    public final Provider fullChainProvider;
    public final Provider filterChainProvider;
    public final Provider gyroscopeChainProvider;
    public final Provider sensorChainProvider;
    public final Provider pressureChainProvider;
    public final Provider locationChainProvider;
    public final Provider magnetometerChainProvider;
    public final Provider motionChainProvider;
    public final Provider batteryChainProvider;
    public final Provider screenChainProvider;
    public final Provider activityChainProvider;
    public final Provider shortChainProvider;

    /**
     * Parameters arrive in the order ProcessorGroups receives them: short, full, sensor, filter,
     * location, activity, pressure, gyroscope, magnetometer, motion, screen, battery. All are raw
     * Provider, so swapping two arguments compiles and silently hands a chain to the wrong slot.
     */
    public ProcessorGroupsProvider(
            Provider shortChainProvider,
            Provider fullChainProvider,
            Provider sensorChainProvider,
            Provider filterChainProvider,
            Provider locationChainProvider,
            Provider activityChainProvider,
            Provider pressureChainProvider,
            Provider gyroscopeChainProvider,
            Provider magnetometerChainProvider,
            Provider motionChainProvider,
            Provider screenChainProvider,
            Provider batteryChainProvider) {
        // Each parameter is copied into the field of the same name, so names, not positions, tie
        // parameters to fields.
        this.shortChainProvider = shortChainProvider;
        this.fullChainProvider = fullChainProvider;
        this.sensorChainProvider = sensorChainProvider;
        this.filterChainProvider = filterChainProvider;
        this.locationChainProvider = locationChainProvider;
        this.activityChainProvider = activityChainProvider;
        this.pressureChainProvider = pressureChainProvider;
        this.gyroscopeChainProvider = gyroscopeChainProvider;
        this.magnetometerChainProvider = magnetometerChainProvider;
        this.motionChainProvider = motionChainProvider;
        this.screenChainProvider = screenChainProvider;
        this.batteryChainProvider = batteryChainProvider;
    }

    /**
     * Every call creates a separate ProcessorGroups, yet all of them share the same twelve
     * provider objects held by this factory.
     */
    @Override
    public final Object get() {
        // The providers themselves are handed over, not their values.
        ProcessorGroups instance = new ProcessorGroups(
                this.shortChainProvider,
                this.fullChainProvider,
                this.sensorChainProvider,
                this.filterChainProvider,
                this.locationChainProvider,
                this.activityChainProvider,
                this.pressureChainProvider,
                this.gyroscopeChainProvider,
                this.magnetometerChainProvider,
                this.motionChainProvider,
                this.screenChainProvider,
                this.batteryChainProvider);
        return instance;
    }
}
