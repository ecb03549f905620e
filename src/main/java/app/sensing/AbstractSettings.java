/*
 * Abstract base for location settings that declares rate, distance, accuracy, charging,
 * enablement, sample-count and threshold values for subclasses to supply, and always passes 0 to
 * SensorConfiguration.
 */
package app.sensing;

public abstract class AbstractSettings extends SensorConfiguration {

    public AbstractSettings() {
        super(0);
    }

    /**
     * Chains to the no-argument constructor, so defaultsMask is not read here.
     */
    public AbstractSettings(int defaultsMask) {
        this();
    }

    public abstract double getRateHertz();

    /** Updates per second asked of the location providers. */
    public double getRate() {
        return getHertz();
    }

    public abstract boolean isPassiveOnly();

    public abstract double getDistanceMeters();

    public abstract float getAccuracy();

    public abstract boolean isCharging();

    public abstract boolean isEnabled();

    public abstract int getSampleCount();

    public abstract float getThreshold();
}
