package com.talvario.sdk.tuple;

import android.net.TrafficStats;
import android.os.Process;

import com.google.gson.annotations.SerializedName;

/**
 * How many bytes the app received and sent since the previous tuple.
 */
public class NetworkActivityTuple {
    private static long lastRx = -1;
    private static long lastTx = -1;

    @SerializedName("rx_bytes")
    public final long rxBytes;
    @SerializedName("tx_bytes")
    public final long txBytes;
    @SerializedName("ts")
    public final long timestamp;

    NetworkActivityTuple(long rxBytes, long txBytes, long timestamp) {
        this.rxBytes = rxBytes;
        this.txBytes = txBytes;
        this.timestamp = timestamp;
    }

    /**
     * @return the traffic since the previous call (all of it on the first), or null where the
     * platform does not count the app's traffic
     */
    public static synchronized NetworkActivityTuple getTuple() {
        int uid = Process.myUid();
        long rx = TrafficStats.getUidRxBytes(uid);
        long tx = TrafficStats.getUidTxBytes(uid);
        if (rx == TrafficStats.UNSUPPORTED || tx == TrafficStats.UNSUPPORTED) {
            return null;
        }
        NetworkActivityTuple tuple = new NetworkActivityTuple(lastRx < 0 ? rx : rx - lastRx, lastTx < 0 ? tx : tx - lastTx,
                System.currentTimeMillis());
        lastRx = rx;
        lastTx = tx;
        return tuple;
    }

    @Override
    public String toString() {
        return "NetworkActivityTuple{rx=" + rxBytes + ", tx=" + txBytes + "}";
    }
}
