/*
 * Immutable Bluetooth settings holding a timer flag, a seconds count and an initial delay in
 * seconds. Like the other configuration values, it is compared, hashed and printed by value, so
 * two instances with the same three fields are interchangeable as keys.
 */
package app.sensing;

public final class BluetoothConfiguration extends BaseDataHolder {
    public final boolean timerOn;
    public final long seconds;
    public final long initialDelaySeconds;

    /**
     * Fills timerOn true, seconds 60 and initialDelaySeconds 0; defaultsMask is not read.
     */
    public BluetoothConfiguration(int defaultsMask) {
        this(true, 60L, 0L);
    }

    public BluetoothConfiguration(boolean timerOn, long seconds, long initialDelaySeconds) {
        super(0);
        this.timerOn = timerOn;
        this.seconds = seconds;
        this.initialDelaySeconds = initialDelaySeconds;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BluetoothConfiguration)) {
            return false;
        }
        BluetoothConfiguration that = (BluetoothConfiguration) other;
        if (timerOn != that.timerOn) {
            return false;
        }
        if (seconds != that.seconds) {
            return false;
        }
        return initialDelaySeconds == that.initialDelaySeconds;
    }

    @Override
    public final int hashCode() {
        int timer = this.timerOn ? 1 : 0;
        // Starts from 31 when timerOn is true and from 0 when it is false. HashUtil.combine then
        // folds in seconds, and Long.hashCode of the initial delay is added last.
        int result = (timer != 0 ? 1 : timer) * 31;
        int combined = HashUtil.combine(seconds, result, 31);
        return Long.hashCode(initialDelaySeconds) + combined;
    }

    @Override
    public final String toString() {
        return StringBuilderUtil.appendAndToString(new StringBuilder("BluetoothConfiguration(timerOn=").append(timerOn).append(", seconds=").append(seconds)
                .append(", initialDelaySeconds="), initialDelaySeconds, ')');
    }
}
