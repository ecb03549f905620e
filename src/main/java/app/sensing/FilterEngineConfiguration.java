/*
 * Immutable value pairing a rate with a writingTuples flag, compared and hashed by both fields.
 */
package app.sensing;

public final class FilterEngineConfiguration extends Base {
    public final int rate;
    public final boolean writingTuples;

    public FilterEngineConfiguration(int rate, boolean writingTuples) {
        super(0);
        this.rate = rate;
        this.writingTuples = writingTuples;
    }

    /**
     * In the single-argument form rate takes i and writingTuples is true, so new
     * FilterEngineConfiguration(50) equals new FilterEngineConfiguration(50, true).
     */
    public FilterEngineConfiguration(int i) {
        this(i, true);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("FilterEngineConfiguration(rate=");
        sb.append(this.rate);
        sb.append(", writingTuples=");
        sb.append(this.writingTuples);
        sb.append(')');
        return sb.toString();
    }

    public int hashCode() {
        // Example: rate 50 with writingTuples true gives 50 * 31 + 1 = 1551, and with false it
        // gives 1550.
        int hashCode = Integer.hashCode(this.rate) * 31;
        return hashCode + (this.writingTuples ? 1 : 0);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FilterEngineConfiguration)) {
            return false;
        }
        FilterEngineConfiguration filterEngineConfiguration = (FilterEngineConfiguration) obj;
        if (this.rate != filterEngineConfiguration.rate) {
            return false;
        }
        // Equal objects have equal rate and flag, which keeps equals consistent with hashCode.
        return this.writingTuples == filterEngineConfiguration.writingTuples;
    }
}
