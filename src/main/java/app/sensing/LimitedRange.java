package app.sensing;

public final class LimitedRange {
    public final long maxRangeSize;
    public final long start;
    public final long end;

    /**
     * Example: start 100, limit 1000 and maxRangeSize 50 give end 149. With limit 120 instead, the
     * end is 120.
     */
    public LimitedRange(long start, long limit, long maxRangeSize) {
        this.maxRangeSize = maxRangeSize;
        this.start = start;
        // The range ends after at most maxRangeSize items, never past limit.
        this.end = Math.min(rangeEnd(start), limit);
    }

    /** Last position of a full-size range beginning at the given start. */
    public final long rangeEnd(long rangeStart) {
        return this.maxRangeSize - 1L + rangeStart;
    }

    @Override
    public final String toString() {
        // Size counts both ends: start 100 to end 149 is 50.
        return "LimitedRange(maxRangeSize=" + this.maxRangeSize + ", end=" + this.end + ", start=" + this.start + ", size=" + (this.end - (this.start - 1L)) + ")";
    }
}
