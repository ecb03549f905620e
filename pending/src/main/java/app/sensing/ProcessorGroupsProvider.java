package app.sensing;

public final class ProcessorGroupsProvider implements ya.c_2 {
    public final nb.a_2 fullChainProvider;
    public final nb.a_2 filterChainProvider;
    public final nb.a_2 gyroscopeChainProvider;
    public final nb.a_2 sensorChainProvider;
    public final nb.a_2 pressureChainProvider;
    public final nb.a_2 locationChainProvider;
    public final nb.a_2 magnetometerChainProvider;
    public final nb.a_2 motionChainProvider;
    public final nb.a_2 batteryChainProvider;
    public final nb.a_2 screenChainProvider;
    public final nb.a_2 activityChainProvider;
    public final nb.a_2 shortChainProvider;

    /**
     * Constructor order (short, full, sensor, filter, location, activity, pressure, gyroscope,
     * magnetometer, motion, screen, battery) differs from field order but matches what
     * ProcessorGroups receives. All twelve share one type, so any swap compiles.
     */
    public ProcessorGroupsProvider(
            nb.a_2 shortChainProvider,
            nb.a_2 fullChainProvider,
            nb.a_2 sensorChainProvider,
            nb.a_2 filterChainProvider,
            nb.a_2 locationChainProvider,
            nb.a_2 activityChainProvider,
            nb.a_2 pressureChainProvider,
            nb.a_2 gyroscopeChainProvider,
            nb.a_2 magnetometerChainProvider,
            nb.a_2 motionChainProvider,
            nb.a_2 screenChainProvider,
            nb.a_2 batteryChainProvider) {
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
     * None of the twelve providers is called in get, yet each call still returns a new
     * ProcessorGroups object.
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
