/*
 * Value object wrapping one flag, with equals, hashCode and toString based only on that flag.
 */
package app.sensing;

public final class PabloRequest {

  public final boolean isLocationRequested;

  public PabloRequest(boolean isLocationRequested) {
    this.isLocationRequested = isLocationRequested;
  }

  @Override
  public final int hashCode() {
    // There are only two hash values: 1 when location is requested and 0 otherwise.
    return isLocationRequested ? 1 : 0;
  }

  @Override
  public final boolean equals(Object object) {
    if (this == object) return true;
    if (!(object instanceof PabloRequest)) return false;
    PabloRequest other = (PabloRequest) object;
    return this.isLocationRequested == other.isLocationRequested;
  }

  @Override
  public final String toString() {
    return "PabloRequest(isLocationRequested=" + isLocationRequested + ")";
  }
}
