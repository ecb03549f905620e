/*
 * Immutable value holding a low battery threshold, compared and hashed by that threshold alone.
 */
package app.sensing;

public final class BatteryConfiguration extends BaseSizedConfiguration {
    public final int lowBatteryThreshold;

    // Uses the default threshold of 15.
    public BatteryConfiguration(Object marker) {
        // The marker argument is never read, so any value, null included, yields a threshold of
        // 15.
        this(15);
    }

    public BatteryConfiguration(int lowBatteryThreshold) {
        // The base is always built with 0, whatever the threshold.
        super(0);
        this.lowBatteryThreshold = lowBatteryThreshold;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BatteryConfiguration)) {
            return false;
        }
        BatteryConfiguration otherSource = (BatteryConfiguration) other;
        return this.lowBatteryThreshold == otherSource.lowBatteryThreshold;
    }

    @Override
    public final int hashCode() {
        int lowBatteryThreshold = this.lowBatteryThreshold;
        // Integer.hashCode returns the value itself, so a threshold of 15 hashes to 15, which
        // keeps hashCode consistent with equals.
        return Integer.hashCode(lowBatteryThreshold);
    }

    @Override
    public final String toString() {
        return "BatteryConfiguration(lowBatteryThreshold=" + this.lowBatteryThreshold + ")";
    }
}
