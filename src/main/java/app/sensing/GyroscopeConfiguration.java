/*
 * Immutable sampling configuration holding a gyroscope rate in hertz, exposed through getHertz and
 * compared by value.
 */
package app.sensing;

public final class GyroscopeConfiguration extends SamplingConfiguration {
    public final double hertz;

    public GyroscopeConfiguration(double hertz) {
        super(0);
        this.hertz = hertz;
    }

    @Override
    public final double getHertz() {
        return this.hertz;
    }

    @Override // java.lang.Object
    public String toString() {
        return "GyroscopeConfiguration(hertz=" + this.hertz + ')';
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Double.hashCode hashes the bit pattern, which matches the comparison in equals below.
        return Double.hashCode(this.hertz);
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GyroscopeConfiguration)) {
            return false;
        }
        GyroscopeConfiguration gyroscopeConfiguration = (GyroscopeConfiguration) obj;
        // Unlike ==, Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, so
        // equals stays consistent with hashCode.
        return Double.compare(this.hertz, gyroscopeConfiguration.hertz) == 0;
    }
}
