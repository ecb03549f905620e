/*
 * Immutable value holding a sampling rate in hertz and a passive-only flag. It is compared, hashed
 * and printed by value, and getHertz hands the rate to SensorConfiguration callers.
 */
package app.sensing;

public final class ActivityRecognitionConfiguration extends SensorConfiguration {
    public final double hertz;
    public final boolean passiveOnly;

    public ActivityRecognitionConfiguration(double hertz, boolean passiveOnly) {
        super(0);
        this.hertz = hertz;
        this.passiveOnly = passiveOnly;
    }

    // Default-argument constructor: hertz is 0.0, passiveOnly falls back to false when bit 2 of the mask is set
    public ActivityRecognitionConfiguration(boolean passiveOnly, int defaultsMask) {
        this(0.0, (defaultsMask & 2) != 0 ? false : passiveOnly);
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
        if (!(other instanceof ActivityRecognitionConfiguration)) {
            return false;
        }
        ActivityRecognitionConfiguration that = (ActivityRecognitionConfiguration) other;
        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, which keeps
        // equals consistent with Double.hashCode.
        if (Double.compare(hertz, that.hertz) != 0) {
            return false;
        }
        return passiveOnly == that.passiveOnly;
    }

    @Override
    public final int hashCode() {
        // For the defaults (0.0, false) the hash is 0 * 31 + 0 = 0, and passiveOnly true adds
        // exactly 1.
        int result = Double.hashCode(hertz) * 31;
        int passive = this.passiveOnly ? 1 : 0;
        return result + (passive != 0 ? 1 : passive);
    }

    @Override
    public final String toString() {
        return "ActivityRecognitionConfiguration(hertz=" + hertz + ", passiveOnly=" + passiveOnly + ")";
    }
}
