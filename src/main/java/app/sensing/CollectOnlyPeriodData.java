/*
 * Immutable value holding a start and end time, an encoded form of each, and a row id, with
 * equality compared field by field.
 */
package app.sensing;

public final class CollectOnlyPeriodData {
    public final long startTime;
    public final long encodedStartTime;
    public final long endTime;
    public final long encodedEndTime;
    public final int rowId;

    public CollectOnlyPeriodData(long startTime, long encodedStartTime, long endTime, long encodedEndTime, int rowId) {
        this.startTime = startTime;
        this.encodedStartTime = encodedStartTime;
        this.endTime = endTime;
        this.encodedEndTime = encodedEndTime;
        this.rowId = rowId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CollectOnlyPeriodData)) {
            return false;
        }
        CollectOnlyPeriodData other = (CollectOnlyPeriodData) obj;
        // Fields are compared in declaration order and the first mismatch returns false; all five
        // must match for equality.
        if (this.startTime != other.startTime) {
            return false;
        }
        if (this.encodedStartTime != other.encodedStartTime) {
            return false;
        }
        if (this.endTime != other.endTime) {
            return false;
        }
        if (this.encodedEndTime != other.encodedEndTime) {
            return false;
        }
        return this.rowId == other.rowId;
    }

    @Override
    public final int hashCode() {
        // Starts from startTime's hash times 31, feeds encodedStartTime, endTime and
        // encodedEndTime through HashUtil2.hashCombine with 31 each, then adds rowId's hash; it
        // uses exactly the fields equals compares, so equal objects hash alike.
        return Integer.hashCode(this.rowId) + HashUtil2.hashCombine(this.encodedEndTime, HashUtil2.hashCombine(this.endTime, HashUtil2.hashCombine(this.encodedStartTime, Long.hashCode(this.startTime) * 31, 31), 31), 31);
    }

    @Override
    public final String toString() {
        // rowId is printed under the label id.
        return "CollectOnlyPeriodData(startTime=" + this.startTime + ", encodedStartTime=" + this.encodedStartTime + ", endTime=" + this.endTime + ", encodedEndTime=" + this.encodedEndTime + ", id=" + this.rowId + ")";
    }
}
