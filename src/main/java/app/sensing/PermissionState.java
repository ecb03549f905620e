/*
 * Immutable value holding four integer permission states, serialized by Gson under the snake_case
 * keys given on each field. Equality and hashing use all four ints, so two instances with the same
 * values are interchangeable as map keys.
 */
package app.sensing;

import com.google.gson.annotations.SerializedName;

public final class PermissionState {
  /**
   * The SerializedName keys set the JSON names; renaming a Java field leaves the JSON unchanged,
   * but editing these strings changes it.
   */
  @SerializedName("gps_loc")
  private final int gpsPermission;

  @SerializedName("activity_perm")
  private final int activityPermission;

  @SerializedName("phone_call_perm")
  private final int phonePermission;

  @SerializedName("bluetooth_perm")
  private final int bluetoothPermission;

  public PermissionState(int gpsPermission, int activityPermission, int phonePermission,
      int bluetoothPermission) {
    this.gpsPermission = gpsPermission;
    this.activityPermission = activityPermission;
    this.phonePermission = phonePermission;
    this.bluetoothPermission = bluetoothPermission;
  }

  public final int gpsPermission() {
    return this.gpsPermission;
  }

  public final int activityPermission() {
    return this.activityPermission;
  }

  public final int phonePermission() {
    return this.phonePermission;
  }

  public final int bluetoothPermission() {
    return this.bluetoothPermission;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) return true;
    // instanceof also rejects null.
    if (!(o instanceof PermissionState)) return false;
    PermissionState other = (PermissionState) o;
    if (gpsPermission != other.gpsPermission) return false;
    if (activityPermission != other.activityPermission) return false;
    if (phonePermission != other.phonePermission) return false;
    if (bluetoothPermission != other.bluetoothPermission) return false;
    return true;
  }

  @Override
  public final int hashCode() {
    // Standard 31-multiplier hash; for example, values 1, 0, 0, 0 give 1, then 31, 961 and finally
    // 29791.
    int result = Integer.hashCode(gpsPermission);
    result = 31 * result + Integer.hashCode(activityPermission);
    result = 31 * result + Integer.hashCode(phonePermission);
    result = 31 * result + Integer.hashCode(bluetoothPermission);
    return result;
  }

  @Override
  public final String toString() {
    // Prints Java field names, not the JSON keys, for example PermissionState(gpsPermission=1,
    // ...).
    return "PermissionState(gpsPermission=" + gpsPermission + ", activityPermission=" + activityPermission + ", phonePermission=" + phonePermission + ", bluetoothPermission=" + bluetoothPermission + ")";
  }
}
