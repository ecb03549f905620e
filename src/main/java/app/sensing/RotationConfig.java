package app.sensing;

/**
 * A sensor collector's configuration: its rate in hertz.
 */
public abstract class RotationConfig extends SensorConfiguration {
    public RotationConfig() {
        super(0);
    }

    // The int argument is not used.
    public RotationConfig(int unused) {
        this();
    }
}
