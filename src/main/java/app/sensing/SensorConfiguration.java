package app.sensing;

/**
 * A collector configuration with a sampling rate in hertz.
 */
public abstract class SensorConfiguration extends BaseSizedConfiguration {
    public SensorConfiguration() {
        super(0);
    }

    // The int argument is not used.
    public SensorConfiguration(int unused) {
        this();
    }

    public abstract double getHertz();
}
