package com.talvario.sdk.internal.types;

import com.google.gson.annotations.SerializedName;
import com.talvario.sdk.clog.JsonEntryEvent;
import com.talvario.sdk.util.GsonHelper;

/**
 * A tag connection that came up: the tag, whether it is a mule connection, and how long after the
 * tag was first seen (seconds; negative when it was not seen by a scan).
 */
public class TagConnectedStats implements EventSource {
    @SerializedName("tag_mac_address")
    private final String tagMacAddress;
    @SerializedName("mule")
    private final boolean mule;
    @SerializedName("seconds_since_first_seen")
    private final double secondsSinceFirstSeen;

    public TagConnectedStats(String tagMacAddress, boolean mule, double secondsSinceFirstSeen) {
        this.tagMacAddress = tagMacAddress;
        this.mule = mule;
        this.secondsSinceFirstSeen = secondsSinceFirstSeen;
    }

    @Override
    public JsonEntryEvent toJsonEntryEvent() {
        return new JsonEntryEvent("TAG_CONNECTED", GsonHelper.getGson().toJsonTree(this));
    }
}
