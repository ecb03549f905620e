/*
 * Value type that wraps a heartbeat duration in milliseconds, with equals, hashCode and toString
 * based on that one field.
 */
package app.sensing;

public final class WifiInfoTupleConfiguration extends BaseSizedConfiguration {
    public final long heartbeatDurationMillis;

    // The int argument is ignored; the 60 second default is used.
    public WifiInfoTupleConfiguration(int i) {
        this(60000L);
    }

    public WifiInfoTupleConfiguration(long heartbeatDurationMillis) {
        super(0);
        this.heartbeatDurationMillis = heartbeatDurationMillis;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WifiInfoTupleConfiguration)) {
            return false;
        }
        WifiInfoTupleConfiguration otherConfig = (WifiInfoTupleConfiguration) other;
        // Equality depends only on the duration, so an instance from the int constructor equals
        // new WifiInfoTupleConfiguration(60000L).
        return this.heartbeatDurationMillis == otherConfig.heartbeatDurationMillis;
    }

    @Override
    public final int hashCode() {
        // Long.hashCode XORs the high and low 32 bits; for 60000 the high half is zero, so the
        // hash is 60000.
        return Long.hashCode(this.heartbeatDurationMillis);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("WifiInfoTupleConfiguration(heartbeatDurationMillis=");
        return TextBuilder.appendAndToString(builder, this.heartbeatDurationMillis, ')');
    }
}
