/*
 * Snapshots one sensed tag (its address, signal strength, company id and trip status) together
 * with the decision about connecting to it, and stamps it with the time of creation. Gson writes
 * each field under its SerializedName key.
 */
package com.talvario.sdk.tuple;

import com.google.gson.annotations.SerializedName;
import com.talvario.sdk.TagConnectionDecision;
import com.talvario.sdk.internal.tag.TagSensed;

/**
 * A scanned tag and what was decided about connecting to it.
 */
public class TagScanTuple {
    @SerializedName("tag_mac_address")
    public final String tagMacAddress;
    @SerializedName("rssi")
    public final int rssi;
    @SerializedName("tag_company_id")
    public final short companyId;
    @SerializedName("trip_status")
    public final String tripStatus;
    @SerializedName("decision")
    public final TagConnectionDecision decision;
    @SerializedName("ts")
    public final long ts;

    public TagScanTuple(TagSensed tag, TagConnectionDecision decision) {
        this.tagMacAddress = tag.getTagMacAddress();
        this.rssi = tag.getRssi();
        this.companyId = tag.getCompanyId();
        // The status is kept as text, whatever type the tag reports it as.
        this.tripStatus = String.valueOf(tag.getStatus());
        this.decision = decision;
        // The timestamp is when this tuple was built, not when the tag was sensed.
        this.ts = System.currentTimeMillis();
    }
}
