/*
 * Immutable value holding a maximum access-point count and a heartbeat duration in milliseconds,
 * compared, hashed and printed by value.
 */
package app.sensing;

public final class WifiScanListTupleConfiguration extends BaseSizedConfiguration {
    public final int maxLoggerApNum;
    public final long heartbeatDurationMillis;

    /**
     * Defaults to maxLoggerApNum 5 and heartbeatDurationMillis 60000; defaultsMask is not read.
     */
    public WifiScanListTupleConfiguration(int defaultsMask) {
        this(5, 60000L);
    }

    public WifiScanListTupleConfiguration(int maxLoggerApNum, long heartbeatDurationMillis) {
        super(0);
        this.maxLoggerApNum = maxLoggerApNum;
        this.heartbeatDurationMillis = heartbeatDurationMillis;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WifiScanListTupleConfiguration)) {
            return false;
        }
        WifiScanListTupleConfiguration that = (WifiScanListTupleConfiguration) other;
        if (maxLoggerApNum != that.maxLoggerApNum) {
            return false;
        }
        return heartbeatDurationMillis == that.heartbeatDurationMillis;
    }

    @Override
    public final int hashCode() {
        // For the defaults: 5 * 31 = 155, then adding Long.hashCode(60000) = 60000 gives 60155.
        int result = Integer.hashCode(maxLoggerApNum) * 31;
        return Long.hashCode(heartbeatDurationMillis) + result;
    }

    @Override
    public final String toString() {
        return StringBuilderUtil.appendAndToString(new StringBuilder("WifiScanListTupleConfiguration(maxLoggerApNum=").append(maxLoggerApNum)
                .append(", heartbeatDurationMillis="), heartbeatDurationMillis, ')');
    }
}
