/*
 * Immutable value holding one interval, startTickWritingInterval, and compared, hashed and printed
 * by value.
 */
package app.sensing;

public final class StartStopTupleConfiguration extends BaseSizedConfiguration {
    public final long startTickWritingInterval;

    /**
     * Defaults the interval to 30000; defaultsMask is not read.
     */
    public StartStopTupleConfiguration(int defaultsMask) {
        this(30000L);
    }

    public StartStopTupleConfiguration(long startTickWritingInterval) {
        super(0);
        this.startTickWritingInterval = startTickWritingInterval;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StartStopTupleConfiguration)) {
            return false;
        }
        StartStopTupleConfiguration that = (StartStopTupleConfiguration) other;
        return startTickWritingInterval == that.startTickWritingInterval;
    }

    @Override
    public final int hashCode() {
        // For the default of 30000 this returns 30000, because the high 32 bits are zero.
        return Long.hashCode(startTickWritingInterval);
    }

    @Override
    public final String toString() {
        return StringBuilderUtil.appendAndToString(
                new StringBuilder("StartStopTupleConfiguration(startTickWritingInterval="), startTickWritingInterval, ')');
    }
}
