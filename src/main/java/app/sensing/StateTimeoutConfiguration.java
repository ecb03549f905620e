/*
 * Value type with six final fields: a location accuracy threshold in meters, three reset flags, a
 * required driving confidence and a timeout in seconds. The main constructor takes every field
 * directly, while the second fills selected fields with defaults according to a bit mask. equals,
 * hashCode and toString each cover all six fields, so two instances built by different
 * constructors compare equal whenever their field values match.
 */
package app.sensing;

public final class StateTimeoutConfiguration extends Base {
    public final float locationAccuracyRequirementMeters;
    public final boolean resetOnAccurateLocation;
    public final boolean resetOnDrivingConfidence;
    public final boolean resetOnSignificantMotion;
    public final int requiredDrivingConfidence;
    public final long timeoutSeconds;

    public StateTimeoutConfiguration(float locationAccuracyRequirementMeters, boolean resetOnAccurateLocation, boolean resetOnDrivingConfidence, boolean resetOnSignificantMotion, int requiredDrivingConfidence, long timeoutSeconds) {
        super(0);
        this.locationAccuracyRequirementMeters = locationAccuracyRequirementMeters;
        this.resetOnAccurateLocation = resetOnAccurateLocation;
        this.resetOnDrivingConfidence = resetOnDrivingConfidence;
        this.resetOnSignificantMotion = resetOnSignificantMotion;
        this.requiredDrivingConfidence = requiredDrivingConfidence;
        this.timeoutSeconds = timeoutSeconds;
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public StateTimeoutConfiguration(float locationAccuracyRequirementMeters, boolean resetOnAccurateLocation, boolean resetOnDrivingConfidence, boolean resetOnSignificantMotion, long timeoutSeconds, int mask) {
        // This constructor has no parameter for requiredDrivingConfidence: bit 16 sets it to 60,
        // and a clear bit sets it to 0. The flag defaults are all false. Example: mask 33 (bits 1
        // and 32) gives 50.0 meters and 30 seconds, keeps the three flags as passed, and sets
        // confidence to 0.
        this((mask & 1) != 0 ? 50.0f : locationAccuracyRequirementMeters, (mask & 2) != 0 ? false : resetOnAccurateLocation, (mask & 4) != 0 ? false : resetOnDrivingConfidence, (mask & 8) != 0 ? false : resetOnSignificantMotion, (mask & 16) != 0 ? 60 : 0, (mask & 32) != 0 ? 30L : timeoutSeconds);
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false.
        if (!(object instanceof StateTimeoutConfiguration)) {
            return false;
        }
        StateTimeoutConfiguration locationStateConfig = (StateTimeoutConfiguration) object;
        // Float.compare treats NaN as equal to NaN and separates 0.0f from -0.0f. This matches
        // Float.hashCode, so equal objects get equal hashes.
        if (Float.compare(this.locationAccuracyRequirementMeters, locationStateConfig.locationAccuracyRequirementMeters) != 0) {
            return false;
        }
        if (this.resetOnAccurateLocation != locationStateConfig.resetOnAccurateLocation) {
            return false;
        }
        if (this.resetOnDrivingConfidence != locationStateConfig.resetOnDrivingConfidence) {
            return false;
        }
        if (this.resetOnSignificantMotion != locationStateConfig.resetOnSignificantMotion) {
            return false;
        }
        if (this.requiredDrivingConfidence != locationStateConfig.requiredDrivingConfidence) {
            return false;
        }
        return this.timeoutSeconds == locationStateConfig.timeoutSeconds;
    }

    @Override
    public final int hashCode() {
        // Fields are folded in declaration order with multiplier 31. Each flag adds 1 when true
        // and 0 when false before the next multiply.
        int result = Float.hashCode(this.locationAccuracyRequirementMeters) * 31;
        result = (result + (this.resetOnAccurateLocation ? 1 : 0)) * 31;
        result = (result + (this.resetOnDrivingConfidence ? 1 : 0)) * 31;
        result = (result + (this.resetOnSignificantMotion ? 1 : 0)) * 31;
        result = IntHashUtils.combineHash(this.requiredDrivingConfidence, result, 31);
        // timeoutSeconds is added last, without a further multiply.
        return Long.hashCode(this.timeoutSeconds) + result;
    }

    @Override
    public final String toString() {
        // The output names every field in declaration order, each as name=value, and ends with a
        // closing parenthesis.
        StringBuilder builder = new StringBuilder("StateTimeoutConfiguration(locationAccuracyRequirementMeters=");
        builder.append(this.locationAccuracyRequirementMeters);
        builder.append(", resetOnAccurateLocation=");
        builder.append(this.resetOnAccurateLocation);
        builder.append(", resetOnDrivingConfidence=");
        builder.append(this.resetOnDrivingConfidence);
        builder.append(", resetOnSignificantMotion=");
        builder.append(this.resetOnSignificantMotion);
        builder.append(", requiredDrivingConfidence=");
        builder.append(this.requiredDrivingConfidence);
        builder.append(", timeoutSeconds=");
        return TextBuilder.appendAndToString(builder, this.timeoutSeconds, ')');
    }
}
