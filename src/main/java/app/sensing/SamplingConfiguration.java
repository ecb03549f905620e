package app.sensing;

/**
 * A sensor collector's configuration: its rate in hertz.
 */
public abstract class SamplingConfiguration extends SensorConfiguration {
    public SamplingConfiguration() {
        super(0);
    }

    // The int argument is not used.
    public SamplingConfiguration(int unused) {
        this();
    }
}
