/*
 * Immutable value type holding per-sensor downsampling periods and flags for crash detection,
 * downsampling and experimental algorithms. It only stores and compares values. equals and
 * hashCode both cover all thirteen fields and agree with each other, so two configs built from the
 * same arguments work the same as map keys. detectHardBrakes is not a constructor argument and is
 * true for every instance.
 */
package app.sensing;

public final class SensorConfig {
    /**
     * This class fixes no unit for the eight period fields and checks no range or sign on them.
     */
    public final double accelerometerDownsamplingPeriod;
    public final double calibratedMagnetometerDownsamplingPeriod;
    public final double gravityDownsamplingPeriod;
    public final double gyroscopeDownsamplingPeriod;
    public final double pressureDownsamplingPeriod;
    public final double quaternionDownsamplingPeriod;
    public final double rawMagnetometerDownsamplingPeriod;
    public final double userAccelerationDownsamplingPeriod;
    /**
     * detectCrash and detectCrashWithoutGps are independent; nothing here enforces a relation
     * between them.
     */
    public final boolean detectCrash;
    public final boolean detectCrashWithoutGps;
    /**
     * Stored apart from the periods, so the periods keep their values even when this flag is
     * false.
     */
    public final boolean performDownsampling;
    public final boolean enableExperimentalAlgorithms;
    /**
     * Set by the constructor rather than passed in. It is always true, so it never differs between
     * instances, yet it still takes part in equals and hashCode.
     */
    public final boolean detectHardBrakes;

    /**
     * Parameters are positional and the first eight are all doubles, so swapping two periods still
     * compiles; callers must follow the field order exactly.
     */
    public SensorConfig(double accelerometerDownsamplingPeriod,
            double calibratedMagnetometerDownsamplingPeriod,
            double gravityDownsamplingPeriod, double gyroscopeDownsamplingPeriod,
            double pressureDownsamplingPeriod, double quaternionDownsamplingPeriod,
            double rawMagnetometerDownsamplingPeriod,
            double userAccelerationDownsamplingPeriod, boolean detectCrash,
            boolean detectCrashWithoutGps, boolean performDownsampling,
            boolean enableExperimentalAlgorithms) {
        this.accelerometerDownsamplingPeriod = accelerometerDownsamplingPeriod;
        this.calibratedMagnetometerDownsamplingPeriod = calibratedMagnetometerDownsamplingPeriod;
        this.gravityDownsamplingPeriod = gravityDownsamplingPeriod;
        this.gyroscopeDownsamplingPeriod = gyroscopeDownsamplingPeriod;
        this.pressureDownsamplingPeriod = pressureDownsamplingPeriod;
        this.quaternionDownsamplingPeriod = quaternionDownsamplingPeriod;
        this.rawMagnetometerDownsamplingPeriod = rawMagnetometerDownsamplingPeriod;
        this.userAccelerationDownsamplingPeriod = userAccelerationDownsamplingPeriod;
        this.detectCrash = detectCrash;
        this.detectCrashWithoutGps = detectCrashWithoutGps;
        this.performDownsampling = performDownsampling;
        this.enableExperimentalAlgorithms = enableExperimentalAlgorithms;
        this.detectHardBrakes = true;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof SensorConfig)) return false;
        SensorConfig other = (SensorConfig) obj;
        // Double.compare rather than == makes NaN periods equal to each other and separates 0.0
        // from -0.0, matching Double.hashCode below.
        if (Double.compare(accelerometerDownsamplingPeriod, other.accelerometerDownsamplingPeriod) != 0) return false;
        if (Double.compare(calibratedMagnetometerDownsamplingPeriod, other.calibratedMagnetometerDownsamplingPeriod) != 0) return false;
        if (Double.compare(gravityDownsamplingPeriod, other.gravityDownsamplingPeriod) != 0) return false;
        if (Double.compare(gyroscopeDownsamplingPeriod, other.gyroscopeDownsamplingPeriod) != 0) return false;
        if (Double.compare(pressureDownsamplingPeriod, other.pressureDownsamplingPeriod) != 0) return false;
        if (Double.compare(quaternionDownsamplingPeriod, other.quaternionDownsamplingPeriod) != 0) return false;
        if (Double.compare(rawMagnetometerDownsamplingPeriod, other.rawMagnetometerDownsamplingPeriod) != 0) return false;
        if (Double.compare(userAccelerationDownsamplingPeriod, other.userAccelerationDownsamplingPeriod) != 0) return false;
        // Boolean flags are compared directly, after all eight periods have matched.
        if (detectCrash != other.detectCrash) return false;
        if (detectCrashWithoutGps != other.detectCrashWithoutGps) return false;
        if (performDownsampling != other.performDownsampling) return false;
        if (enableExperimentalAlgorithms != other.enableExperimentalAlgorithms) return false;
        return detectHardBrakes == other.detectHardBrakes;
    }

    @Override
    public final int hashCode() {
        // Starts from the first period's hash, then for each later field multiplies by 31 and adds
        // that field's hash; booleans add 1 or 0. For example, if all periods are 0.0 and only
        // detectCrash is true among the passed flags, the four steps after it give 31^4 = 923521,
        // and the always-true detectHardBrakes adds 1, for 923522. Overflow wraps silently, as
        // usual for hash codes.
        int result = Double.hashCode(accelerometerDownsamplingPeriod);
        result = result * 31 + Double.hashCode(calibratedMagnetometerDownsamplingPeriod);
        result = result * 31 + Double.hashCode(gravityDownsamplingPeriod);
        result = result * 31 + Double.hashCode(gyroscopeDownsamplingPeriod);
        result = result * 31 + Double.hashCode(pressureDownsamplingPeriod);
        result = result * 31 + Double.hashCode(quaternionDownsamplingPeriod);
        result = result * 31 + Double.hashCode(rawMagnetometerDownsamplingPeriod);
        result = result * 31 + Double.hashCode(userAccelerationDownsamplingPeriod);
        result = result * 31 + (detectCrash ? 1 : 0);
        result = result * 31 + (detectCrashWithoutGps ? 1 : 0);
        result = result * 31 + (performDownsampling ? 1 : 0);
        result = result * 31 + (enableExperimentalAlgorithms ? 1 : 0);
        result = result * 31 + (detectHardBrakes ? 1 : 0);
        return result;
    }

    @Override
    public final String toString() {
        // The text starts with its own fixed label, then lists every field as name=value in
        // declaration order.
        return "PabloConfig(accelerometerDownsamplingPeriod=" + accelerometerDownsamplingPeriod +
                ", calibratedMagnetometerDownsamplingPeriod=" + calibratedMagnetometerDownsamplingPeriod +
                ", gravityDownsamplingPeriod=" + gravityDownsamplingPeriod +
                ", gyroscopeDownsamplingPeriod=" + gyroscopeDownsamplingPeriod +
                ", pressureDownsamplingPeriod=" + pressureDownsamplingPeriod +
                ", quaternionDownsamplingPeriod=" + quaternionDownsamplingPeriod +
                ", rawMagnetometerDownsamplingPeriod=" + rawMagnetometerDownsamplingPeriod +
                ", userAccelerationDownsamplingPeriod=" + userAccelerationDownsamplingPeriod +
                ", detectCrash=" + detectCrash +
                ", detectCrashWithoutGps=" + detectCrashWithoutGps +
                ", performDownsampling=" + performDownsampling +
                ", enableExperimentalAlgorithms=" + enableExperimentalAlgorithms +
                ", detectHardBrakes=" + detectHardBrakes + ")";
    }
}
