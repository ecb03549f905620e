/*
 * Immutable sensor configuration that holds a sampling rate in hertz, with equality and hashing
 * based on that rate alone.
 */
package app.sensing;

public final class MagnetometerConfiguration extends SensorConfiguration {
  public final double hertz;

  // The mask is ignored; the default rate is always used.
  public MagnetometerConfiguration(int mask) {
    this(9.0);
  }

  public MagnetometerConfiguration(double hertz) {
    // super(0) passes a fixed 0 to SensorConfiguration, so the rate lives only in this class's
    // field.
    super(0);
    this.hertz = hertz;
  }

  @Override
  public final boolean equals(final Object other) {
    if (this == other) return true;
    if (!(other instanceof MagnetometerConfiguration)) {
      return false;
    }
    MagnetometerConfiguration that = (MagnetometerConfiguration) other;
    // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which agrees with
    // Double.hashCode below.
    if (Double.compare(this.hertz, that.hertz) != 0) return false;
    return true;
  }

  @Override
  public final int hashCode() {
    int result = 0;
    // With result starting at 0, the value is just Double.hashCode(hertz), so equal rates give
    // equal hashes.
    result = 31 * result + Double.hashCode(hertz);
    return result;
  }

  @Override
  public final String toString() {
    return "MagnetometerConfiguration(hertz=" + hertz + ')';
  }

  @Override
  public final double getHertz() {
    return hertz;
  }
}
