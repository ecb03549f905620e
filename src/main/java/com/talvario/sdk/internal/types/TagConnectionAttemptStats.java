/*
 * Captures a connection attempt when constructed: the tag and mule flag come from
 * TagConnectionStats, while Bluetooth state, power-save mode and the time are read from the phone
 * at that moment. toJsonEntryEvent serializes the fields under their annotated names into a
 * TAG_CONNECTION_ATTEMPT log event.
 */
package com.talvario.sdk.internal.types;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.talvario.sdk.clog.JsonEntryEvent;
import com.talvario.sdk.util.BatteryOptimizationUtils;
import com.talvario.sdk.util.GsonHelper;
import com.talvario.sdk.util.TagUtils;

/**
 * An attempt to connect to a tag, recorded as "tag_connection_attempt": which tag, and the phone's
 * state that bears on it.
 */
public class TagConnectionAttemptStats implements EventSource {
    @SerializedName("tag_mac_address")
    private final String tagMacAddress;
    @SerializedName("mule")
    private final boolean mule;
    @SerializedName("bluetooth_enabled")
    private final boolean bluetoothEnabled;
    @SerializedName("power_save")
    private final boolean powerSave;
    @SerializedName("ts")
    private final long ts;

    public TagConnectionAttemptStats(TagConnectionStats stats, Context context) {
        this.tagMacAddress = stats.getTagMacAddress();
        this.mule = stats.isMule();
        this.bluetoothEnabled = TagUtils.isBtEnabled(context);
        this.powerSave = BatteryOptimizationUtils.isInPowerSave(context);
        // Wall-clock milliseconds at construction, so the object must be built when the attempt
        // happens, not later.
        this.ts = System.currentTimeMillis();
    }

    @Override
    public JsonEntryEvent toJsonEntryEvent() {
        return new JsonEntryEvent("TAG_CONNECTION_ATTEMPT", GsonHelper.getGson().toJsonTree(this));
    }

}
