/*
 * Singleton StateLabel built with the name ONE_CMT_DRIVING and the value 0.
 */
package app.sensing;

public final class OneCmtDrivingType extends StateLabel {

  public static final OneCmtDrivingType INSTANCE = new OneCmtDrivingType();

  public OneCmtDrivingType() {
    super("ONE_CMT_DRIVING", 0);
  }

}
