/*
 * Sampling configuration that holds a rate in hertz, with equality and hashing based on that rate
 * alone.
 */
package app.sensing;

public final class LocationEvent extends SamplingConfiguration {

    public final double hertz;

    public LocationEvent(double d) {
        super(0);
        this.hertz = d;
    }

    @Override
    public final double getHertz() {
        return this.hertz;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LocationEvent)) {
            return false;
        }
        // Double.compare makes two NaN rates equal and keeps 0.0 apart from -0.0, consistent with
        // Double.hashCode.
        if (Double.compare(this.hertz, ((LocationEvent) obj).hertz) == 0) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Double.hashCode(this.hertz);
    }

    @Override
    public final String toString() {
        return "AccelerometerConfiguration(hertz=" + this.hertz + ')';
    }
}
