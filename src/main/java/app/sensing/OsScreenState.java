/*
 * Immutable pair of flags for lock state and screen power, with value-based equals and hashCode.
 */
package app.sensing;

public final class OsScreenState {
    public final boolean isLocked;
    public final boolean isScreenOn;

    public OsScreenState(boolean isLocked, boolean isScreenOn) {
        this.isLocked = isLocked;
        this.isScreenOn = isScreenOn;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("OsScreenState(isLocked=");
        sb.append(this.isLocked);
        sb.append(", isScreenOn=");
        sb.append(this.isScreenOn);
        sb.append(')');
        return sb.toString();
    }

    public int hashCode() {
        // Each flag counts as 0 or 1, so (false,false), (false,true), (true,false) and (true,true)
        // hash to 0, 1, 31 and 32.
        int locked = this.isLocked ? 1 : 0;
        return (locked * 31) + (this.isScreenOn ? 1 : 0);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OsScreenState)) {
            return false;
        }
        OsScreenState osScreenState = (OsScreenState) obj;
        // Both flags must match for equality.
        if (this.isLocked != osScreenState.isLocked) {
            return false;
        }
        return this.isScreenOn == osScreenState.isScreenOn;
    }
}
