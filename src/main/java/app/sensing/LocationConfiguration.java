/*
 * Immutable location-request settings. Nine values are fixed at construction and exposed through
 * AbstractSettings getters, and equals, hashCode and toString cover all nine. A shorter
 * constructor fills most fields from per-bit defaults and delegates to the full one.
 */
package app.sensing;

public final class LocationConfiguration extends AbstractSettings {

  public final double hertz;

  public final int priority;

  public final double fastestHz;

  public final float smallestDisplacementMeters;

  public final double maxWaitHz;

  public final boolean gpsProviderEnabled;

  public final boolean networkProviderEnabled;

  public final boolean passiveProviderEnabled;

  public final float minDistanceMeters;

  // Each set bit of mask replaces the matching argument with its default value.
  public LocationConfiguration(double hertz, int i, double fastestHz, double maxWaitHz, int mask) {
    // Example: mask 0x3 with hertz 5.0 and i 50 gives hertz 1.11111 and priority 100, while
    // fastestHz and maxWaitHz keep their arguments. smallestDisplacementMeters and
    // minDistanceMeters are always 0.0f here, and networkProviderEnabled and
    // passiveProviderEnabled are always false. gpsProviderEnabled is true exactly when bit 0x20 is
    // set.
    this(
        (mask & 1) != 0 ? 1.11111 : hertz,
        (mask & 2) != 0 ? 100 : i,
        (mask & 4) != 0 ? 0.0 : fastestHz,
        0.0f,
        (mask & 0x10) != 0 ? 1.0 : maxWaitHz,
        (mask & 0x20) != 0,
        false,
        false,
        0.0f);
  }

  public LocationConfiguration(
      double hertz,
      int i,
      double fastestHz,
      float smallestDisplacementMeters,
      double maxWaitHz,
      boolean gpsProviderEnabled,
      boolean networkProviderEnabled,
      boolean passiveProviderEnabled,
      float minDistanceMeters) {
    super(0);
    this.hertz = hertz;
    this.priority = i;
    this.fastestHz = fastestHz;
    this.smallestDisplacementMeters = smallestDisplacementMeters;
    this.maxWaitHz = maxWaitHz;
    this.gpsProviderEnabled = gpsProviderEnabled;
    this.networkProviderEnabled = networkProviderEnabled;
    this.passiveProviderEnabled = passiveProviderEnabled;
    this.minDistanceMeters = minDistanceMeters;
  }

  /**
   * Only getHertz shares its field's name. The other getters map as follows: getRateHertz to
   * fastestHz, getDistanceMeters to maxWaitHz, isPassiveOnly to gpsProviderEnabled, isEnabled to
   * networkProviderEnabled, isCharging to passiveProviderEnabled, getThreshold to
   * smallestDisplacementMeters, getSampleCount to priority, and getAccuracy to minDistanceMeters.
   */
  @Override
  public final double getHertz() {
    return this.hertz;
  }

  @Override
  public final double getRateHertz() {
    return this.fastestHz;
  }

  @Override
  public final double getDistanceMeters() {
    return this.maxWaitHz;
  }

  @Override
  public final boolean isPassiveOnly() {
    return this.gpsProviderEnabled;
  }

  @Override
  public final boolean isEnabled() {
    return this.networkProviderEnabled;
  }

  @Override
  public final boolean isCharging() {
    return this.passiveProviderEnabled;
  }

  @Override
  public final float getThreshold() {
    return this.smallestDisplacementMeters;
  }

  @Override
  public final int getSampleCount() {
    return this.priority;
  }

  @Override
  public final float getAccuracy() {
    return this.minDistanceMeters;
  }

  @Override
  public final int hashCode() {
    // Each step multiplies by 31 and adds the next field, in declaration order, covering the same
    // nine fields that equals compares, so equal objects hash equally.
    int n = Double.hashCode(this.hertz);
    n = n * 31 + Integer.hashCode(this.priority);
    n = n * 31 + Double.hashCode(this.fastestHz);
    n = n * 31 + Float.hashCode(this.smallestDisplacementMeters);
    n = n * 31 + Double.hashCode(this.maxWaitHz);
    n = n * 31 + (this.gpsProviderEnabled ? 1 : 0);
    n = n * 31 + (this.networkProviderEnabled ? 1 : 0);
    n = n * 31 + (this.passiveProviderEnabled ? 1 : 0);
    n = n * 31 + Float.hashCode(this.minDistanceMeters);
    return n;
  }

  @Override
  public final boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (!(object instanceof LocationConfiguration)) {
      return false;
    }
    LocationConfiguration other = (LocationConfiguration) object;
    // Double.compare and Float.compare are used instead of ==, so NaN equals NaN and 0.0 differs
    // from -0.0. This matches Double.hashCode and Float.hashCode.
    if (!(Double.compare(this.hertz, other.hertz) == 0)) {
      return false;
    }
    if (!(this.priority == other.priority)) {
      return false;
    }
    if (!(Double.compare(this.fastestHz, other.fastestHz) == 0)) {
      return false;
    }
    if (!(Float.compare(this.smallestDisplacementMeters, other.smallestDisplacementMeters) == 0)) {
      return false;
    }
    if (!(Double.compare(this.maxWaitHz, other.maxWaitHz) == 0)) {
      return false;
    }
    if (!(this.gpsProviderEnabled == other.gpsProviderEnabled)) {
      return false;
    }
    if (!(this.networkProviderEnabled == other.networkProviderEnabled)) {
      return false;
    }
    if (!(this.passiveProviderEnabled == other.passiveProviderEnabled)) {
      return false;
    }
    return Float.compare(this.minDistanceMeters, other.minDistanceMeters) == 0;
  }

  @Override
  public final String toString() {
    return "LocationConfiguration(hertz="
        + this.hertz
        + ", priority="
        + this.priority
        + ", fastestHz="
        + this.fastestHz
        + ", smallestDisplacementMeters="
        + this.smallestDisplacementMeters
        + ", maxWaitHz="
        + this.maxWaitHz
        + ", gpsProviderEnabled="
        + this.gpsProviderEnabled
        + ", networkProviderEnabled="
        + this.networkProviderEnabled
        + ", passiveProviderEnabled="
        + this.passiveProviderEnabled
        + ", minDistanceMeters="
        + this.minDistanceMeters
        + ")";
  }
}
