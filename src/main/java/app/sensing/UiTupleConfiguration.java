/*
 * Value type holding a poll interval in seconds, with equality, hashing and text built from that
 * value alone.
 */
package app.sensing;

public final class UiTupleConfiguration extends BaseSizedConfiguration {
    public final long pollIntervalSeconds;

    /**
     * The int argument is ignored; this constructor always gives the default interval of 10
     * seconds.
     */
    public UiTupleConfiguration(int parseError) {
        this(10L);
    }

    public UiTupleConfiguration(long pollIntervalSeconds) {
        super(0);
        this.pollIntervalSeconds = pollIntervalSeconds;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof UiTupleConfiguration)) return false;
        UiTupleConfiguration that = (UiTupleConfiguration) other;
        return this.pollIntervalSeconds == that.pollIntervalSeconds;
    }

    @Override
    public final int hashCode() {
        // Long.hashCode combines the upper and lower 32 bits, so small intervals hash to
        // themselves; for example, 10 gives 10.
        return Long.hashCode(this.pollIntervalSeconds);
    }

    @Override
    public final String toString() {
        return "UiTupleConfiguration(pollIntervalSeconds=" + this.pollIntervalSeconds + ')';
    }
}
