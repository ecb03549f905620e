package com.talvario.sdk.types;

/**
 * Connection status of the Bluetooth tag, as posted to the host app's event bus.
 */
public class TagConnectionStatus {

    public enum State {
        /** A scan saw the tag. */
        SENSED,
        CONNECTING,
        CONNECTED,
        DISCONNECTING,
        DISCONNECTED
    }

    public final State state;
    /** The tag, when known (null once disconnected). */
    public final String tagMacAddress;
    /** When the state was reached (wall clock). */
    public final long timestamp;
    /** When the tag last sent data, 0 when it has not. */
    public final long lastDataReceived;

    public TagConnectionStatus(State state, String tagMacAddress, long timestamp, long lastDataReceived) {
        this.state = state;
        this.tagMacAddress = tagMacAddress;
        this.timestamp = timestamp;
        this.lastDataReceived = lastDataReceived;
    }

    public boolean isConnected() {
        return state == State.CONNECTED;
    }

    @Override
    public String toString() {
        return "[" + state + " " + tagMacAddress + "]";
    }
}
