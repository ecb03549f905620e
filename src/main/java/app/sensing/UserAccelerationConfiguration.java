/*
 * Immutable value holding a sampling rate in hertz, which getHertz hands to SensorConfiguration
 * callers; it is compared, hashed and printed by value.
 */
package app.sensing;

public final class UserAccelerationConfiguration extends SensorConfiguration {
    public final double hertz;

    public UserAccelerationConfiguration(double hertz) {
        super(0);
        this.hertz = hertz;
    }

    /**
     * Defaults the rate to 9.0 hertz; defaultsMask is not read.
     */
    public UserAccelerationConfiguration(int defaultsMask) {
        this(9.0);
    }

    @Override
    public final double getHertz() {
        return hertz;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UserAccelerationConfiguration)) {
            return false;
        }
        UserAccelerationConfiguration that = (UserAccelerationConfiguration) other;
        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, which
        // matches Double.hashCode.
        return Double.compare(hertz, that.hertz) == 0;
    }

    @Override
    public final int hashCode() {
        return Double.hashCode(hertz);
    }

    @Override
    public final String toString() {
        return "UserAccelerationConfiguration(hertz=" + hertz + ")";
    }
}
