package app.sensing;

/**
 * A sensor collector's configuration: its rate in hertz.
 */
public abstract class HertzConfiguration extends SensorConfiguration {
    public HertzConfiguration() {
        super(0);
    }

    // The int argument is not used.
    public HertzConfiguration(int unused) {
        this();
    }
}
