/*
 * Immutable value object that holds eight per-sensor downsampling rates and four feature switches,
 * with equality, hashing and printing over all twelve fields. The full constructor stores each
 * argument as given. The masked constructor fills unsupplied values with fixed numbers. equals and
 * hashCode compare the same fields, so equal instances can be used interchangeably as keys.
 */
package app.sensing;

public final class PabloConfiguration extends Base {
    /**
     * This is the first of eight rates; the masked constructor takes the argument unless bit 1 is
     * set, in which case it uses 9.0.
     */
    public final double accelerometerDownsamplingHz;
    public final double calibratedMagnetometerDownsamplingHz;
    public final double gravityDownsamplingHz;
    public final double gyroscopeDownsamplingHz;
    /**
     * When its bit is set, the masked constructor fills in 50.0 here, unlike the 9.0 used for the
     * other rates.
     */
    public final double pressureDownsamplingHz;
    public final double quaternionDownsamplingHz;
    public final double rawMagnetometerDownsamplingHz;
    public final double userAccelerationDownsamplingHz;
    public final boolean detectCrash;
    public final boolean detectCrashWithoutGps;
    /**
     * In the masked constructor this value comes only from a bit: it is true exactly when bit
     * 0x400 is set.
     */
    public final boolean performDownsampling;
    public final boolean enableExperimentalAlgorithms;

    public PabloConfiguration(double accelerometerDownsamplingHz,
            double calibratedMagnetometerDownsamplingHz, double gravityDownsamplingHz,
            double gyroscopeDownsamplingHz, double pressureDownsamplingHz,
            double quaternionDownsamplingHz, double rawMagnetometerDownsamplingHz,
            double userAccelerationDownsamplingHz, boolean detectCrash,
            boolean detectCrashWithoutGps, boolean performDownsampling,
            boolean enableExperimentalAlgorithms) {
        super(0);
        this.accelerometerDownsamplingHz = accelerometerDownsamplingHz;
        this.calibratedMagnetometerDownsamplingHz = calibratedMagnetometerDownsamplingHz;
        this.gravityDownsamplingHz = gravityDownsamplingHz;
        this.gyroscopeDownsamplingHz = gyroscopeDownsamplingHz;
        this.pressureDownsamplingHz = pressureDownsamplingHz;
        this.quaternionDownsamplingHz = quaternionDownsamplingHz;
        this.rawMagnetometerDownsamplingHz = rawMagnetometerDownsamplingHz;
        this.userAccelerationDownsamplingHz = userAccelerationDownsamplingHz;
        this.detectCrash = detectCrash;
        this.detectCrashWithoutGps = detectCrashWithoutGps;
        this.performDownsampling = performDownsampling;
        this.enableExperimentalAlgorithms = enableExperimentalAlgorithms;
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public PabloConfiguration(double accelerometerDownsamplingHz, boolean detectCrash,
            boolean detectCrashWithoutGps, int mask) {
        // For the seven rates that take no argument, a clear bit gives 0.0, and
        // enableExperimentalAlgorithms is always false here. Example: mask 0x401 gives an
        // accelerometer rate of 9.0, all other rates 0.0, both crash flags as passed and
        // performDownsampling true. Mask 0x7FF gives rates of 9.0 except 50.0 for pressure, both
        // crash flags false and performDownsampling true.
        this(
                (mask & 1) != 0 ? 9.0 : accelerometerDownsamplingHz, (mask & 2) != 0 ? 9.0 : 0.0,
                (mask & 4) != 0 ? 9.0 : 0.0, (mask & 8) != 0 ? 9.0 : 0.0,
                (mask & 0x10) != 0 ? 50.0 : 0.0, (mask & 0x20) != 0 ? 9.0 : 0.0,
                (mask & 0x40) != 0 ? 9.0 : 0.0, (mask & 0x80) == 0 ? 0.0 : 9.0,
                (mask & 0x100) != 0 ? false : detectCrash, (mask & 0x200) != 0 ? false : detectCrashWithoutGps,
                (mask & 0x400) != 0, false);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PabloConfiguration)) return false;
        PabloConfiguration o = (PabloConfiguration) other;
        // Double.compare is used instead of ==, so two NaN rates count as equal while 0.0 and -0.0
        // do not.
        if (Double.compare(accelerometerDownsamplingHz, o.accelerometerDownsamplingHz) != 0) {
            return false;
        }
        if (Double.compare(calibratedMagnetometerDownsamplingHz, o.calibratedMagnetometerDownsamplingHz) != 0) {
            return false;
        }
        if (Double.compare(gravityDownsamplingHz, o.gravityDownsamplingHz) != 0) return false;
        if (Double.compare(gyroscopeDownsamplingHz, o.gyroscopeDownsamplingHz) != 0) return false;
        if (Double.compare(pressureDownsamplingHz, o.pressureDownsamplingHz) != 0) return false;
        if (Double.compare(quaternionDownsamplingHz, o.quaternionDownsamplingHz) != 0) return false;
        if (Double.compare(rawMagnetometerDownsamplingHz, o.rawMagnetometerDownsamplingHz) != 0) {
            return false;
        }
        if (Double.compare(userAccelerationDownsamplingHz, o.userAccelerationDownsamplingHz) != 0) {
            return false;
        }
        if (detectCrash != o.detectCrash) return false;
        if (detectCrashWithoutGps != o.detectCrashWithoutGps) return false;
        if (performDownsampling != o.performDownsampling) return false;
        return enableExperimentalAlgorithms == o.enableExperimentalAlgorithms;
    }

    @Override
    public final int hashCode() {
        // Hashes the same twelve fields as equals, in declaration order. The doubles go through
        // HashUtil.combineHash with 31. The first boolean adds 1 or 0 directly, and each later
        // boolean multiplies the running value by 31 before adding. Example: with r at 100 and
        // flags true, false, true, false, the steps give 101, 3131, 97062, then 3008922.
        int r = Double.hashCode(accelerometerDownsamplingHz);
        r = HashUtil.combineHash(calibratedMagnetometerDownsamplingHz, r * 31, 31);
        r = HashUtil.combineHash(gravityDownsamplingHz, r, 31);
        r = HashUtil.combineHash(gyroscopeDownsamplingHz, r, 31);
        r = HashUtil.combineHash(pressureDownsamplingHz, r, 31);
        r = HashUtil.combineHash(quaternionDownsamplingHz, r, 31);
        r = HashUtil.combineHash(rawMagnetometerDownsamplingHz, r, 31);
        r = HashUtil.combineHash(userAccelerationDownsamplingHz, r, 31);
        int a = r + (detectCrash ? 1 : 0);
        int b = (a * 31) + (detectCrashWithoutGps ? 1 : 0);
        int c = (b * 31) + (performDownsampling ? 1 : 0);
        return (c * 31) + (enableExperimentalAlgorithms ? 1 : 0);
    }

    @Override
    public final String toString() {
        // Lists all twelve fields in declaration order as PabloConfiguration(name=value, ...);
        // doubles print with Java's default formatting, such as 9.0.
        return "PabloConfiguration(" +
                "accelerometerDownsamplingHz=" + accelerometerDownsamplingHz
                + ", calibratedMagnetometerDownsamplingHz=" + calibratedMagnetometerDownsamplingHz
                + ", gravityDownsamplingHz=" + gravityDownsamplingHz
                + ", gyroscopeDownsamplingHz=" + gyroscopeDownsamplingHz
                + ", pressureDownsamplingHz=" + pressureDownsamplingHz
                + ", quaternionDownsamplingHz=" + quaternionDownsamplingHz
                + ", rawMagnetometerDownsamplingHz=" + rawMagnetometerDownsamplingHz
                + ", userAccelerationDownsamplingHz=" + userAccelerationDownsamplingHz
                + ", detectCrash=" + detectCrash
                + ", detectCrashWithoutGps=" + detectCrashWithoutGps
                + ", performDownsampling=" + performDownsampling
                + ", enableExperimentalAlgorithms=" + enableExperimentalAlgorithms
                + ")";
    }
}
