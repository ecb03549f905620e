/*
 * Value type holding a rate in hertz, with equality, hashing and text built from that rate alone.
 */
package app.sensing;

public final class PressureConfiguration extends HertzConfiguration {
    public final double hertz;

    public PressureConfiguration(double hertz) {
        super(0);
        this.hertz = hertz;
    }

    // Uses the default of 50 Hz; the argument is ignored.
    public PressureConfiguration(int defaults) {
        this(50.0);
    }

    @Override
    public final double getHertz() {
        return this.hertz;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PressureConfiguration)) return false;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which keeps
        // equals consistent with Double.hashCode.
        return Double.compare(this.hertz, ((PressureConfiguration) other).hertz) == 0;
    }

    @Override
    public final int hashCode() {
        return Double.hashCode(this.hertz);
    }

    @Override
    public final String toString() {
        return "PressureConfiguration(hertz=" + this.hertz + ')';
    }
}
