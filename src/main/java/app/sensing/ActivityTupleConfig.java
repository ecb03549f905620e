/*
 * Immutable configuration holding one flag, whether bicycle trips are recorded, with equality
 * based only on that flag.
 */
package app.sensing;

public final class ActivityTupleConfig extends BaseSizedConfiguration {

    public final boolean recordBicycleTrips;

    // Default configuration: bicycle trips are not recorded.
    public ActivityTupleConfig(int unused) {
        // The int argument is ignored; any value gives the same configuration as
        // ActivityTupleConfig(false).
        this(false);
    }


    public ActivityTupleConfig(boolean recordBicycleTrips) {
        super(0);
        this.recordBicycleTrips = recordBicycleTrips;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof ActivityTupleConfig) && this.recordBicycleTrips == ((ActivityTupleConfig) obj).recordBicycleTrips;
    }

    @Override
    public final int hashCode() {
        // The hash is 1 when the flag is true and 0 when it is false, which stays consistent with
        // equals because equals compares nothing else.
        boolean z = this.recordBicycleTrips;
        if (z) {
            return 1;
        }
        return z ? 1 : 0;
    }

    @Override
    public final String toString() {
        return "UserActivityTransitionTupleConfiguration(recordBicycleTrips=" + this.recordBicycleTrips + ")";
    }
}
