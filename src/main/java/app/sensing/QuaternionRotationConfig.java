/*
 * Rotation configuration holding a sampling rate in hertz, with equality and hashing based on that
 * value.
 */
package app.sensing;

public final class QuaternionRotationConfig extends RotationConfig {
    public final double hertz;

    public QuaternionRotationConfig(double d) {
        super(0);
        this.hertz = d;
    }

    public QuaternionRotationConfig(int flags) {
        // This constructor gives the default rate of 9.0 hertz.
        this(9.0d);
    }

    @Override // app.sensing.RotationConfig
    public final double getHertz() {
        return this.hertz;
    }

    public final int hashCode() {
        return Double.hashCode(this.hertz);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Double.compare counts NaN as equal to NaN and tells 0.0 apart from -0.0, consistent with
        // Double.hashCode, so equal configs always hash alike.
        return obj instanceof QuaternionRotationConfig && Double.compare(this.hertz, ((QuaternionRotationConfig) obj).hertz) == 0;
    }

    public final String toString() {
        return "QuaternionGameRotationConfiguration(hertz=" + this.hertz + ")";
    }
}
