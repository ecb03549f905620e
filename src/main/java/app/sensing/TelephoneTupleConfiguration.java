/*
 * Configuration holding a telephone poll interval in seconds, with equality, hashing and text all
 * derived from that interval.
 */
package app.sensing;

public final class TelephoneTupleConfiguration extends BaseSizedConfiguration {
    public final long pollIntervalSeconds;

    // Uses the default poll interval of 10 seconds; the argument is not read.
    public TelephoneTupleConfiguration(int i) {
        this(10L);
    }

    /**
     * An int argument selects the int constructor, so new TelephoneTupleConfiguration(3) ends up
     * with 10 while 3L keeps 3.
     */
    public TelephoneTupleConfiguration(long j) {
        super(0);
        this.pollIntervalSeconds = j;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TelephoneTupleConfiguration)) {
            return false;
        }
        // Two instances are equal exactly when their intervals are equal.
        return this.pollIntervalSeconds == ((TelephoneTupleConfiguration) obj).pollIntervalSeconds;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.pollIntervalSeconds);
    }

    @Override
    public final String toString() {
        return StringBuilderUtil.appendAndBuild(new StringBuilder("TelephoneTupleConfiguration(pollIntervalSeconds="), this.pollIntervalSeconds, ')');
    }
}
