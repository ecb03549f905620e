package app.sensing;

/**
 * Immutable location request settings, with value equality over all nine fields.
 */
public final class LocationTupleConfiguration extends AbstractSettings {
    public final boolean gpsProviderEnabled;
    public final double hertz;
    public final float minDistanceMeters;
    public final boolean networkProviderEnabled;
    public final int priority;
    public final boolean passiveProviderEnabled;
    public final double fastestHz;
    public final float smallestDisplacementMeters;
    public final double maxWaitHz;

    public LocationTupleConfiguration(double hertz, int priority, double fastestHz, float smallestDisplacementMeters, double maxWaitHz, boolean gpsProviderEnabled, boolean networkProviderEnabled, boolean passiveProviderEnabled, float minDistanceMeters) {
        super(0);
        this.hertz = hertz;
        this.priority = priority;
        this.fastestHz = fastestHz;
        this.smallestDisplacementMeters = smallestDisplacementMeters;
        this.maxWaitHz = maxWaitHz;
        this.gpsProviderEnabled = gpsProviderEnabled;
        this.networkProviderEnabled = networkProviderEnabled;
        this.passiveProviderEnabled = passiveProviderEnabled;
        this.minDistanceMeters = minDistanceMeters;
    }

    // Default configuration; the argument is not used.
    public LocationTupleConfiguration(int unused) {
        // Defaults: 1.0 Hz, priority 100, fastestHz 0.0, displacement 0.0, maxWaitHz 1.0, all
        // three providers on, minDistance 0.0.
        this(1.0d, 100, 0.0d, 0.0f, 1.0d, true, true, true, 0.0f);
    }

    @Override
    public double getHertz() {
        return this.hertz;
    }

    @Override
    public float getAccuracy() {
        return this.minDistanceMeters;
    }

    @Override
    public boolean isPassiveOnly() {
        return this.gpsProviderEnabled;
    }

    @Override
    public double getDistanceMeters() {
        return this.maxWaitHz;
    }

    @Override
    public int getSampleCount() {
        return this.priority;
    }

    @Override
    public float getThreshold() {
        return this.smallestDisplacementMeters;
    }

    @Override
    public double getRateHertz() {
        return this.fastestHz;
    }

    @Override
    public boolean isEnabled() {
        return this.networkProviderEnabled;
    }

    @Override
    public boolean isCharging() {
        return this.passiveProviderEnabled;
    }

    /**
     * Double.compare and Float.compare treat NaN as equal to NaN and 0.0 as different from -0.0.
     * This differs from ==.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LocationTupleConfiguration)) {
            return false;
        }
        LocationTupleConfiguration other = (LocationTupleConfiguration) obj;
        // Any field added to the class must be added here and in hashCode, or equal objects could
        // hash differently.
        return Double.compare(this.hertz, other.hertz) == 0 && this.priority == other.priority && Double.compare(this.fastestHz, other.fastestHz) == 0 && Float.compare(this.smallestDisplacementMeters, other.smallestDisplacementMeters) == 0 && Double.compare(this.maxWaitHz, other.maxWaitHz) == 0 && this.gpsProviderEnabled == other.gpsProviderEnabled && this.networkProviderEnabled == other.networkProviderEnabled && this.passiveProviderEnabled == other.passiveProviderEnabled && Float.compare(this.minDistanceMeters, other.minDistanceMeters) == 0;
    }

    @Override
    public int hashCode() {
        // Folds fields in declaration order with multiplier 31. Each boolean adds 1 or 0 before
        // multiplying, so true and false give different hashes.
        int hertzHash = Double.hashCode(this.hertz);
        int priorityHash = IntHasher.combineHash(this.priority, hertzHash * 31, 31);
        int fastestHzHash = HashUtil.combineHash(this.fastestHz, priorityHash, 31);
        int smallestDisplacementHash = HashUtils.combineHash(this.smallestDisplacementMeters, fastestHzHash, 31);
        int maxWaitHzHash = HashUtil.combineHash(this.maxWaitHz, smallestDisplacementHash, 31);
        int gpsProviderEnabledHash = (maxWaitHzHash + (this.gpsProviderEnabled ? 1 : 0)) * 31;
        int networkProviderEnabledHash = (gpsProviderEnabledHash + (this.networkProviderEnabled ? 1 : 0)) * 31;
        int passiveProviderEnabledHash = (networkProviderEnabledHash + (this.passiveProviderEnabled ? 1 : 0)) * 31;
        // The last field is added without a trailing multiply, keeping the usual 31-based fold.
        return Float.hashCode(this.minDistanceMeters) + passiveProviderEnabledHash;
    }

    @Override
    public String toString() {
        // Lists every field in constructor order, for logging and comparison.
        return "LocationTupleConfiguration(hertz=" + this.hertz + ", priority=" + this.priority + ", fastestHz=" + this.fastestHz + ", smallestDisplacementMeters=" + this.smallestDisplacementMeters + ", maxWaitHz=" + this.maxWaitHz + ", gpsProviderEnabled=" + this.gpsProviderEnabled + ", networkProviderEnabled=" + this.networkProviderEnabled + ", passiveProviderEnabled=" + this.passiveProviderEnabled + ", minDistanceMeters=" + this.minDistanceMeters + ')';
    }
}
