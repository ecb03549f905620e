package com.talvario.sdk.internal.types;

import android.os.SystemClock;

import com.google.gson.annotations.SerializedName;
import com.talvario.sdk.clog.JsonEntryEvent;
import com.talvario.sdk.internal.tag.MuleDailyTotals;
import com.talvario.sdk.util.GsonHelper;

/**
 * The course of one connection attempt to a tag, from the attempt to the disconnect: how far it
 * got (services discovered, initialised, connected), how long that took, and how much of the tag
 * log it read. Recorded as "tag_connection" when the attempt ends.
 */
public class TagConnectionStats implements EventSource {
    @SerializedName("tag_mac_address")
    private String tagMacAddress;
    @SerializedName("mule")
    private boolean mule;
    @SerializedName("services_discovered_ms")
    private long servicesDiscoveredMs = -1;
    @SerializedName("initialized_ms")
    private long initializedMs = -1;
    @SerializedName("connected_ms")
    private long connectedMs = -1;
    @SerializedName("duration_ms")
    private long durationMs;
    @SerializedName("tag_log_bytes")
    private long tagLogBytesDownloaded;
    @SerializedName("tag_log_remaining")
    private long tagLogBytesRemaining;
    @SerializedName("success")
    private boolean success;
    @SerializedName("mule_daily_totals")
    private MuleDailyTotals muleDailyTotals;

    private transient long startMillis;

    /**
     * Starts the figures of a new attempt.
     */
    public synchronized void startConnection(TagConnectData connectData) {
        tagMacAddress = connectData.getMac();
        mule = connectData.isMule();
        servicesDiscoveredMs = -1;
        initializedMs = -1;
        connectedMs = -1;
        durationMs = 0;
        tagLogBytesDownloaded = 0;
        tagLogBytesRemaining = 0;
        success = false;
        muleDailyTotals = null;
        startMillis = SystemClock.elapsedRealtime();
    }

    public synchronized void onServicesDiscovered() {
        servicesDiscoveredMs = sinceStart();
    }

    public synchronized void onInitialized() {
        initializedMs = sinceStart();
    }

    /**
     * The tag's status was read: the attempt counts as a success.
     */
    public synchronized void onConnected() {
        connectedMs = sinceStart();
        success = true;
    }

    public synchronized void onTagLogRead(int bytes, long remaining) {
        tagLogBytesDownloaded += bytes;
        tagLogBytesRemaining = remaining;
    }

    public synchronized void onDisconnect() {
        durationMs = sinceStart();
    }

    public synchronized String getTagMacAddress() {
        return tagMacAddress;
    }

    public synchronized boolean isMule() {
        return mule;
    }

    public synchronized boolean getSuccess() {
        return success;
    }

    public synchronized long getTagLogBytesDownloaded() {
        return tagLogBytesDownloaded;
    }

    public synchronized long getConnectionDurationMs() {
        return durationMs;
    }

    public synchronized void setMuleDailyTotals(MuleDailyTotals totals) {
        muleDailyTotals = totals;
    }

    private long sinceStart() {
        return startMillis == 0 ? 0 : SystemClock.elapsedRealtime() - startMillis;
    }

    @Override
    public synchronized JsonEntryEvent toJsonEntryEvent() {
        return new JsonEntryEvent("TAG_CONNECTION", GsonHelper.getGson().toJsonTree(this));
    }
}
