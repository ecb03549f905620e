/*
 * Fixed state label named ONE_CMT_NOT_DRIVING with value 0, shared through INSTANCE.
 */
package app.sensing;

public final class OneCmtNotDrivingState extends StateLabel {

    public static final OneCmtNotDrivingState INSTANCE = new OneCmtNotDrivingState();

    public OneCmtNotDrivingState() {
        super("ONE_CMT_NOT_DRIVING", 0);
    }
}
