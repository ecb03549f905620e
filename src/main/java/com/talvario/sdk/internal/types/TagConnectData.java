package com.talvario.sdk.internal.types;

/**
 * The tag a connection is made to (its MAC address, lower case) and whether it is a mule
 * connection, which only carries another vehicle's tag log to the server.
 */
public class TagConnectData {
    private final String mac;
    private final boolean mule;

    public TagConnectData(String mac, boolean mule) {
        this.mac = mac;
        this.mule = mule;
    }

    public String getMac() {
        return mac;
    }

    public boolean isMule() {
        return mule;
    }

    @Override
    public String toString() {
        return "[mac=" + mac + (mule ? " mule" : "") + "]";
    }
}
