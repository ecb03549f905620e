package app.sensing;

public final class SensorCheckHolderProvider implements ya.c_2 {
    public final nb.a_2 sensorCheckerProvider;

    public SensorCheckHolderProvider(nb.a_2 sensorCheckerProvider) {
        this.sensorCheckerProvider = sensorCheckerProvider;
    }

    @Override
    public final Object get() {
        // Wraps the provider's SensorChecker in a new SensorCheckHolder on each call.
        SensorCheckHolder instance = new SensorCheckHolder((SensorChecker) this.sensorCheckerProvider.get());
        return instance;
    }
}
